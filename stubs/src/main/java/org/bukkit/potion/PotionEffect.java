// Stand-in for the Bukkit 1.8.8 API: a potion effect; the stand-in keeps its type alone, not its ticks or level.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
	}

	public PotionEffectType getType() {
		return type;
	}
}
