/*
 * Limits each player's chat to one message per configured interval. A message sent too soon after
 * that player's last accepted one is cancelled, and the sender is told how long to wait. Holders
 * of staff.slowchat skip the check, as do messages that are already cancelled.
 */
package me.alrifen.listeners;

import java.util.HashMap;
import java.util.UUID;

import me.alrifen.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SlowChatListener implements Listener {

	private Main plugin;

	// When each player's last message went through, in milliseconds.
	private HashMap<UUID, Long> lastMessage = new HashMap<UUID, Long>();

	public SlowChatListener(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();
		// ChatManager.Slow is the number of seconds between two messages; 0 or less leaves the chat free.
		long slow = plugin.getConfig().getInt("ChatManager.Slow") * 1000L;
		if (slow <= 0 || p.hasPermission("staff.slowchat") || event.isCancelled()) {
			return;
		}
		long now = System.currentTimeMillis();
		Long last = lastMessage.get(p.getUniqueId());
		if (last != null && now - last < slow) {
			event.setCancelled(true);
			// Rounds up to whole seconds: with slow 3000 and 1200 ms gone, (1800 + 999) / 1000
			// gives 2.
			long wait = (last + slow - now + 999) / 1000;
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "Please wait &c" + wait + " &7second" + (wait == 1 ? "" : "s") + " before chatting again."));
			return;
		}
		// Stored only when a message goes through, so refused attempts do not push the wait
		// further back.
		lastMessage.put(p.getUniqueId(), now);
	}
}
