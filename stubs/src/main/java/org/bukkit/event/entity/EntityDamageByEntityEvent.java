// Stand-in for the Bukkit 1.8.8 API: one entity hits another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * This stub carries no damage amount or cause, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent extends Event implements Cancellable {
	private final Entity damager;
	private final Entity damagee;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		this.damager = damager;
		this.damagee = damagee;
	}

	public Entity getEntity() {
		return damagee;
	}

	public Entity getDamager() {
		return damager;
	}
}
