// Stand-in for the Bukkit 1.8.8 API: a player acts on an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class InventoryInteractEvent extends Event implements Cancellable {
	private final HumanEntity who;

	protected InventoryInteractEvent(HumanEntity who) {
		this.who = who;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}
}
