// Stand-in for the Bukkit 1.8.8 API: a player places a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event implements Cancellable {
	private final Player player;

	public BlockPlaceEvent(Player thePlayer) {
		this.player = thePlayer;
	}

	public Player getPlayer() {
		return player;
	}
}
