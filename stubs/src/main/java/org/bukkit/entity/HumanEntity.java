// Stand-in for the Bukkit 1.8.8 API: a human with an inventory.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permissible;

public interface HumanEntity extends LivingEntity, Permissible {
	String getName();

	PlayerInventory getInventory();

	/** An AIR stack, never null, when the hand is empty. */
	ItemStack getItemInHand();

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	InventoryView openInventory(Inventory inventory);
}
