// Stand-in for the Bukkit 1.8.8 API: an entity that potion effects act on.
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);
}
