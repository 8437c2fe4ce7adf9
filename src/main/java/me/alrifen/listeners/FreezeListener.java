package me.alrifen.listeners;

import me.alrifen.commands.Freeze;
import me.alrifen.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class FreezeListener implements Listener {

	private Main plugin;

	public FreezeListener(Main plugin) {
		this.plugin = plugin;
	}

	public FreezeListener() {
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		// A frozen player, kept by name in Freeze.frozen, stays where they are.
		if (Freeze.frozen.contains(event.getPlayer().getName())) {
			event.setCancelled(true);
		}
	}
}
