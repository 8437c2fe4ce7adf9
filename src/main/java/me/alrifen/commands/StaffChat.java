/*
 * Toggles a player's entry in the shared Main.staffchat set of names when a player with the
 * staff.chat permission runs /staffchat, and confirms the new state with messages from the config.
 */
package me.alrifen.commands;

import me.alrifen.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class StaffChat implements CommandExecutor {
	private Main plugin;
	public StaffChat(Main plugin){
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(cmd.getName().equalsIgnoreCase("staffchat")){
			// The console and other non-player senders cannot toggle staff chat and get an error
			// instead.
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "&cYou must be a Player to Toggle SC."));
				return true;
				}
			Player player = (Player) sender;
			if(player.hasPermission(new Permission("staff.chat"))){
			// Membership is stored by name rather than by Player and lives in a static field on
			// Main. Running the command twice turns staff chat on and then off again.
			if(Main.staffchat.contains(player.getName())){
				Main.staffchat.remove(player.getName());
				// The reply is built from the config keys StaffChatPrefix plus StaffChatOFF or
				// StaffChatON, without the plugin prefix used by the other messages.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.StaffChatPrefix") + plugin.getConfig().getString("Messages.StaffChatOFF")));
		}else{
				Main.staffchat.add(player.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.StaffChatPrefix") + plugin.getConfig().getString("Messages.StaffChatON")));
			}
		}
			else{
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoPermission")));
			}
		}
		return true;
	}

}
