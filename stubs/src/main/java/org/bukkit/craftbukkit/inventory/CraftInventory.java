// Stand-in for the Minecraft server's player inventory: 36 slots, the first nine the hotbar.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventory implements PlayerInventory {
	private final String owner;
	private ItemStack[] items = new ItemStack[36];

	public CraftInventory(String owner) {
		this.owner = owner;
	}

	/** The name of the player whose inventory this is. */
	public String getOwner() {
		return owner;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/** A copy of the slots, which later changes to the inventory leave as they are. */
	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		items = Arrays.copyOf(contents, 36);
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
