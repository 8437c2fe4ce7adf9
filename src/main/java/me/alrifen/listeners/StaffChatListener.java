/*
 * Relays chat from players whose names are in Main.staffchat to every online holder of staff.chat
 * and suppresses the normal broadcast. The text is the configured prefix plus a template in which
 * {player} becomes the sender's name.
 */
package me.alrifen.listeners;

import me.alrifen.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.permissions.Permission;

public class StaffChatListener implements Listener{

	Main plugin;

	public StaffChatListener(Main plugin){
		this.plugin = plugin;
	}
		
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		String message = event.getMessage();
		Player sender = event.getPlayer();
		if(Main.staffchat.contains(sender.getName())){			
			for(Player player : Bukkit.getOnlinePlayers()){
				if(player.hasPermission(new Permission("staff.chat"))){
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.StaffChatPrefix") + plugin.getConfig().getString("Messages.StaffChat").replace("{player}", sender.getName()) + message));
					// Cancelling happens only inside the loop, so if no online player holds
					// staff.chat the message still goes to public chat.
					event.setCancelled(true);
				}
			}
		}
	}
}
