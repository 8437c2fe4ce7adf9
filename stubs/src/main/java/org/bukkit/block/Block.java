// Stand-in for the Bukkit 1.8.8 API: one block of a world; equal to any Block of the same world and position.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	void setType(Material type);

	int getX();

	int getY();

	int getZ();

	World getWorld();
}
