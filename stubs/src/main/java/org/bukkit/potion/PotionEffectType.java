// Stand-in for the Bukkit 1.8.8 API: the kinds of potion effect that the plug-in uses.
package org.bukkit.potion;

public abstract class PotionEffectType {
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP") {
	};
	public static final PotionEffectType SLOW = new PotionEffectType("SLOW") {
	};

	private final String name;

	protected PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
