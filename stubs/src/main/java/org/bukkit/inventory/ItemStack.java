// Stand-in for the Bukkit 1.8.8 API: an item and its meta; the stand-in keeps no stack size or damage value.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.meta = type == Material.SKULL_ITEM ? new Skull() : new Meta();
	}

	public Material getType() {
		return type;
	}

	/** A copy: changes show once it is set back. */
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta.clone();
		return true;
	}

	private static class Meta implements ItemMeta {
		private String displayName;

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		@Override
		public Meta clone() {
			try {
				return (Meta) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static class Skull extends Meta implements SkullMeta {
		private String owner;

		public boolean setOwner(String owner) {
			this.owner = owner;
			return true;
		}
	}
}
