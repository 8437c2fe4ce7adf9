// Stand-in for the Bukkit 1.8.8 API: something in the world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
	UUID getUniqueId();

	Location getLocation();

	boolean teleport(Entity destination);
}
