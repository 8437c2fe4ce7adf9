/*
 * Toggles a freeze on a named online player: the first /freeze adds the name to the shared frozen
 * list, messages the target and applies jump and slowness effects, and a second removes the name
 * and both effects. Checks run in order: missing argument, sender permission, unknown player, then
 * the toggle.
 */
package me.alrifen.commands;

import java.util.ArrayList;

import me.alrifen.listeners.FreezeListener;
import me.alrifen.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Freeze implements Listener, CommandExecutor {
	/**
	 * Public and static, so every Freeze instance and other classes share one in-memory list of
	 * player names.
	 */
	public static ArrayList<String> frozen = new ArrayList<String>();
	FreezeListener freezelistener = new FreezeListener();
	public static boolean freezeAll = false;
	private Main plugin;
	
	public Freeze(Main plugin){
		this.plugin = plugin;
	}
	
	public Freeze(){
		
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("freeze")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + ChatColor.RED + "Correct Usage: /freeze [player]"));
				return true;
			}
			if (args.length == 1) {
				// Bukkit's getPlayer can match the start of an online name, so the toggle stores
				// target.getName(), not the typed argument.
				Player target = Bukkit.getServer().getPlayer(args[0]);
					// Checking permission before the lookup gives an unauthorized sender the same
					// reply whether or not the name matches a player.
					if (!sender.hasPermission("staff.freeze")) {
						// target may still be null here, so use the typed name
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + ChatColor.RED + "You do not have enough permission to freeze " + args[0] + "."));
						return true;
					}
					if (target == null) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + ChatColor.RED + "Player not found."));
						return true;
					}
					if(target.hasPermission("staff.freeze") && (!sender.hasPermission("staff.freeze"))){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + ChatColor.RED + "You cannot freeze " + target.getName() + "."));
						return true;
					}
					if (!frozen.contains(target.getName())) {
						frozen.add(target.getName());
						target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.Frozen").replace("{player}", sender.getName())));
						target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.NoLogout")));
						// A duration of Integer.MAX_VALUE ticks keeps both effects until the
						// unfreeze branch removes them; {player} in the messages above is the
						// sender's name.
						target.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 69));
						target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 69));
						return true;
					} else {
						target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.Unfrozen").replace("{player}", sender.getName())));
						target.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + plugin.getConfig().getString("Messages.Logout")));
						frozen.remove(target.getName());
						// These calls clear any jump or slowness effect on the player, including
						// ones from other sources.
						target.removePotionEffect(PotionEffectType.JUMP);
						target.removePotionEffect(PotionEffectType.SLOW);
						return true;
						
				}
			
			}
		}
	// Other argument counts, such as two names, end here with no reply.
	return true;
	}	
}
