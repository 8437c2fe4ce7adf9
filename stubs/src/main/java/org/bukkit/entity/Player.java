// Stand-in for the Bukkit 1.8.8 API: a player on the server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
	void hidePlayer(Player player);

	void showPlayer(Player player);

	void updateInventory();
}
