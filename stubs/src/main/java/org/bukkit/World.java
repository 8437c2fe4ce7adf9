// Stand-in for the Bukkit 1.8.8 API: a world of blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	Block getBlockAt(int x, int y, int z);
}
