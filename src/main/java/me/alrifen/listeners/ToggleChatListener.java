/*
 * While ChatManager.muteToggled is true, blocks chat from players lacking staff.togglechat and
 * tells them, with the plugin prefix and the Messages.ChatLocked text, that chat is locked.
 */
package me.alrifen.listeners;

import me.alrifen.commands.ChatManager;
import me.alrifen.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ToggleChatListener implements Listener {
	
	private Main plugin;
	
	 public ToggleChatListener(Main plugin) { this.plugin = plugin; }
	
	public static boolean muteToggled = false;
	
	  @EventHandler
	  public void onPlayerChat(AsyncPlayerChatEvent event)
	  {
	    Player p = event.getPlayer();
	    if (ChatManager.muteToggled) {
	      if (!p.hasPermission("staff.togglechat"))
	      {
	        event.setCancelled(true);
	        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + this.plugin.getConfig().getString("Messages.ChatLocked")));
	      }
	      else if (p.hasPermission("staff.togglechat"))
	      {
	        // For permitted players the event is explicitly uncancelled, which also overrides a
	        // cancel set by a listener that ran earlier.
	        event.setCancelled(false);
	      }
	    }
	  }

	  }
