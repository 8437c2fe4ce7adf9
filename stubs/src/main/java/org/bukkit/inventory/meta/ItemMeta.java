// Stand-in for the Bukkit 1.8.8 API: an item's name and details.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {
	String getDisplayName();

	void setDisplayName(String name);

	ItemMeta clone();
}
