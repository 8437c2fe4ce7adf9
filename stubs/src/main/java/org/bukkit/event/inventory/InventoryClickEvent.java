// Stand-in for the Bukkit 1.8.8 API: a click in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryClickEvent extends InventoryInteractEvent {
	public InventoryClickEvent(HumanEntity who) {
		super(who);
	}
}
