// Stand-in for the Minecraft server's world: one world of blocks, AIR wherever nothing was set.
package org.bukkit.craftbukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftWorld implements World {
	private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();

	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(x, y, z);
	}

	private class CraftBlock implements Block {
		private final List<Integer> position;

		CraftBlock(int x, int y, int z) {
			position = Arrays.asList(x, y, z);
		}

		public Material getType() {
			Material type = blocks.get(position);
			return type == null ? Material.AIR : type;
		}

		/**
		 * Only stores the material, unlike Bukkit, where setType also runs a physics update on
		 * neighbouring blocks.
		 */
		public void setType(Material type) {
			blocks.put(position, type);
		}

		public int getX() {
			return position.get(0);
		}

		public int getY() {
			return position.get(1);
		}

		public int getZ() {
			return position.get(2);
		}

		public World getWorld() {
			return CraftWorld.this;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof CraftBlock && ((CraftBlock) other).getWorld() == getWorld()
					&& ((CraftBlock) other).position.equals(position);
		}

		@Override
		public int hashCode() {
			return position.hashCode();
		}
	}
}
