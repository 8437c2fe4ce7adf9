// Stand-in for the Bukkit 1.8.8 API: the meta of a skull, which shows its owner's head.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	boolean setOwner(String owner);
}
