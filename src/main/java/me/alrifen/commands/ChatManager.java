/*
 * Handles the /chat staff command by argument shape: no arguments prints help, "clear" floods
 * every online player with blank lines, "toggle" flips the shared muteToggled flag, "slow" reports
 * the stored delay and any two arguments set a new one. Each branch checks its own staff
 * permission, else sends the configured NoPermission text, and messages join plugin.prefix with
 * config text whose & colour codes are translated.
 */
package me.alrifen.commands;

import me.alrifen.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatManager implements CommandExecutor {
	
	private Main plugin;
	
	public ChatManager(Main plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Public and static, so one value serves the whole server; only the toggle branch changes it.
	 */
	public static boolean muteToggled = false;
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		CommandSender p = sender;
		// Only this help branch tests the command name; later branches test the arguments alone.
		if(cmd.getName().equalsIgnoreCase("chat") && args.length == 0){
			if(p.hasPermission("staff.help")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cChat Help &7- &aChat Management"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7* &c/chat &7- Main Chat Help Command."));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7* &c/chat toggle &7- Toggle The Chat."));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7* &c/chat clear &7- Clear The Chat."));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7* &c/chat slow &7- Slow The Chat."));
			}
			
			if(!p.hasPermission("staff.help")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoPermission")));
			}
		}
		
		if(args.length == 1 && args[0].equalsIgnoreCase("clear")){
			if(p.hasPermission("staff.clearchat")){
				// Runs ChatManager.Lines rounds of one empty message to each online player, so 100
				// lines and 5 players send 500 messages, and the broadcast follows so it stays
				// visible below them.
				for(int x = 0; x < plugin.getConfig().getInt("ChatManager.Lines"); x++){
					for(Player player: Bukkit.getOnlinePlayers()){
						player.sendMessage("");
					}
				}
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.ClearChat").replace("{player}", p.getName())));
			}
			if(!p.hasPermission("staff.clearchat")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoPermission")));
			}
		}
		
		// The flip below requires staff.mutechat, and so does the denial message.
		if(args.length == 1 && args[0].equalsIgnoreCase("toggle")){
			if(!p.hasPermission("staff.mutechat")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoPermission")));
			}

			// From the starting false, the first toggle broadcasts ChatON, the next ChatOFF, and
			// so on alternately.
			if(muteToggled == false && p.hasPermission("staff.mutechat")){
				muteToggled = true;
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.ChatON").replace("{player}", p.getName())));
			}
			else if(muteToggled == true && p.hasPermission("staff.mutechat")){
				muteToggled = false;
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.ChatOFF").replace("{player}", p.getName())));
			}	
		}
		
		if(args.length == 1 && args[0].equalsIgnoreCase("slow")){
			if(!p.hasPermission("staff.slowchat")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoPermission")));
			}
			else {
				// The plural s is dropped only when ChatManager.Slow is 1, so 1 gives "1 second"
				// and 0 gives "0 seconds".
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "Chat Slow: &c" + plugin.getConfig().getInt("ChatManager.Slow") + " &7second" + (plugin.getConfig().getInt("ChatManager.Slow") == 1 ? "" : "s")));
				return true;
			}
		}
		
		// Any first word reaches this branch; the second is stored as ChatManager.Slow and saved
		// to disk before the broadcast, which echoes the typed text.
		if(args.length == 2){
			if(p.hasPermission("staff.slowchat")) try {
				int interval = Integer.parseInt(args[1]);
				plugin.getConfig().set("ChatManager.Slow", interval);
				plugin.saveConfig();
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "Chat has been slowed for &c" + args[1] + " &7second" + (interval == 1 ? "" : "s")));
			}
			catch(NumberFormatException e){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "&c" + args[1] + " &7is not a valid number."));
			}
			if(!p.hasPermission("staff.slowchat")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoPermission")));
			}
		}
		
		// Returning true on every path, even for unknown arguments that send nothing, keeps Bukkit
		// from printing usage text.
		return true;
	}
}
