// Stand-in for the Bukkit 1.8.8 API: slots of items; an empty slot holds null.
package org.bukkit.inventory;

public interface Inventory {
	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	void clear();
}
