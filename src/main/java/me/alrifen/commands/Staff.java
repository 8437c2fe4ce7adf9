/*
 * Runs a staff mode that vanishes a player, swaps their inventory for a hotbar of tools, changes
 * their game mode and blocks most world and inventory actions until it is turned off. The /staff
 * command and the join handler enter the mode through the same steps: hide the player from every
 * online player, add them to the vanished set, call enableStaffMode, then set the configured game
 * mode. The command and the quit handler undo those steps. All state lives in plugin collections
 * keyed by Player: staffmode, vanished, invitems for saved contents and gamemodes for the prior
 * mode. The event handlers check staffmode to decide whether to cancel an action or run a tool.
 */
package me.alrifen.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.alrifen.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Staff implements CommandExecutor, Listener {
	/**
	 * Shared plugin object that holds the staffmode, vanished, invitems and gamemodes collections,
	 * the message prefix and the config this class reads.
	 */
	public Main plugin;

	public Staff(Main instance) {
		this.plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("staff")) {
			// Non-player senders and players without staff.staffmode both get this same reply, and
			// the command still returns true.
			if (!(sender instanceof Player) || !sender.hasPermission("staff.staffmode")) {
				sender.sendMessage("You must be a player to use this command.");
			} else {
				Player player = (Player) sender;
				// The command is a toggle: a player not yet in staffmode is put in and the method
				// returns early, and any other player falls through to the disable steps below.
				if (!plugin.staffmode.contains(player)) {
					for (Player all : Bukkit.getServer().getOnlinePlayers())
						all.hidePlayer(player);

					this.plugin.vanished.add(player);
					// enableStaffMode stores the current game mode, so it must run before the
					// setGameMode call below; in the other order the saved mode would be the staff
					// one, and disabling would not bring the old mode back.
					enableStaffMode(player);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7StaffMode has been &aEnabled&7."));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7You are now &cInvisible&7."));
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7Gamemode has been set to &c"
									+ this.plugin.getConfig().getString(
											"StaffMode.GameMode") + "&7."));
					// The config value must be the exact name of a GameMode constant, such as
					// CREATIVE; valueOf throws for any other string.
					player.setGameMode(GameMode.valueOf(this.plugin.getConfig()
							.getString("StaffMode.GameMode")));
					return true;
				}
				else if (plugin.vanished.contains(player)) {
					for (Player all : Bukkit.getServer().getOnlinePlayers()) {
						all.showPlayer(player);
					}

				}
				plugin.vanished.remove(player);
				this.plugin.staffmode.remove(player);
				// Clearing first removes the staff tools even when no inventory was saved; in that
				// case returnSavedInventory only sends a message and the player is left
				// empty-handed.
				player.getInventory().clear();
				returnSavedInventory(player);
				// remove returns the game mode saved on entry and drops that entry in the same
				// step.
				player.setGameMode(this.plugin.gamemodes.remove(player));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix
						+ "&7StaffMode has been &cDisabled&7."));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.prefix + "&7You are now &aVisible&7."));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						plugin.prefix + "&aYour Inventory has been restored."));
			}


		}
		return true;
	}

	 /**
	  * Stores the player's contents array under their key in invitems, then empties the inventory
	  * so the tool hotbar starts from blank slots. A second save for the same player replaces the
	  * earlier entry.
	  */
	 public void saveInventory(Player player){
		    for (int i = 0; i < player.getInventory().getSize(); i++) {
		      this.plugin.invitems.put(player, player.getInventory().getContents());
		    }
		    player.getInventory().clear();
		  }

		  /**
		   * Puts the saved contents back and deletes the entry, so each save can be restored only
		   * once; a player with no entry gets an error message and keeps their current inventory.
		   */
		  public void returnSavedInventory(Player player) {
		    if (this.plugin.invitems.containsKey(player)) {
		      player.getInventory().setContents(this.plugin.invitems.get(player));
		      this.plugin.invitems.remove(player);
		    }
		    else {
		      player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&cYou don't have a saved inventory."));
		    }
		  }
		  
	/**
	 * Puts the player in staff mode; it never takes them out.
	 * It fills hotbar slots 0, 1, 2, 4, 6, 7 and 8 and leaves 3 and 5 empty.
	 */
	public void enableStaffMode(Player player) {
		this.plugin.staffmode.add(player);
		saveInventory(player);
		this.plugin.gamemodes.put(player, player.getGameMode());
		ItemStack compass = new ItemStack(Material.COMPASS);
		ItemStack book = new ItemStack(Material.BOOK);
		ItemStack wand = new ItemStack(Material.WOOD_AXE);
		ItemStack carpet = new ItemStack(Material.CARPET, 1, (short) 14);
		ItemStack endereye = new ItemStack(Material.EYE_OF_ENDER);
		ItemStack watch = new ItemStack(Material.WATCH);
		// Data value 3 selects the player-head variant, whose SkullMeta takes an owner below.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);

		ItemMeta compassm = compass.getItemMeta();
		ItemMeta bookm = book.getItemMeta();
		ItemMeta wandm = wand.getItemMeta();
		ItemMeta carpetm = carpet.getItemMeta();
		ItemMeta endereyem = endereye.getItemMeta();
		ItemMeta watchm = watch.getItemMeta();
		ItemMeta skullm = skull.getItemMeta();

		compassm.setDisplayName(ChatColor.RED + "Compass");
		bookm.setDisplayName(ChatColor.RED + "Inspector");
		wandm.setDisplayName(ChatColor.RED + "Wand");
		carpetm.setDisplayName(ChatColor.RED + "Carpet");
		endereyem.setDisplayName(ChatColor.RED + "Random Teleport");
		watchm.setDisplayName(ChatColor.RED + "Clock");

		compass.setItemMeta(compassm);
		book.setItemMeta(bookm);
		wand.setItemMeta(wandm);
		carpet.setItemMeta(carpetm);
		endereye.setItemMeta(endereyem);
		watch.setItemMeta(watchm);
		skull.setItemMeta(skullm);

		// The meta is fetched again after the plain meta was applied, then cast to SkullMeta so
		// its owner can be set to this player.
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setDisplayName(ChatColor.RED + "Online Staff");
		meta.setOwner(player.getName());

		skull.setItemMeta(meta);

		Inventory inv = player.getInventory();

		inv.setItem(0, compass);
		inv.setItem(1, book);
		inv.setItem(2, wand);
		inv.setItem(4, carpet);
		inv.setItem(6, skull);
		inv.setItem(7, endereye);
		inv.setItem(8, watch);
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		// Only player-versus-player hits are considered, and the hit is cancelled when either the
		// victim or the attacker is in staff mode.
		if (!(event.getEntity() instanceof Player))
			return;
		if (!(event.getDamager() instanceof Player))
			return;
		if (this.plugin.staffmode.contains(event.getEntity()))
			event.setCancelled(true);
		if (this.plugin.staffmode.contains(event.getDamager()))
			event.setCancelled(true);
	}

	@EventHandler
	public void onInvClick(InventoryClickEvent event) {
		// The clicker is cast to Player without a check. Cancelling every click by a staff-mode
		// player also makes the inventories they open with the Inspector book view-only.
		// updateInventory resends the real contents so the client does not keep showing a moved
		// item.
		Player player = (Player) event.getWhoClicked();
		if (!this.plugin.staffmode.contains(player))
			return;
		event.setCancelled(true);
		player.updateInventory();
	}

	@EventHandler
	public void onInvDrag(InventoryDragEvent event) {
		Player player = (Player) event.getWhoClicked();
		if (!this.plugin.staffmode.contains(player))
			return;
		event.setCancelled(true);
		player.updateInventory();
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Runs for every joining player, staff or not, so anyone already vanished stays hidden
		// from newcomers.
		for (Player vanished : this.plugin.vanished)
			event.getPlayer().hidePlayer(vanished);
		// Both settings default to true when they are absent from the config.
		if ((!this.plugin.getConfig().getBoolean("StaffMode.onJoin", true))
				|| (!event.getPlayer().hasPermission("staff.staffmode")))
			return;
		// Staff mode on join happens only when SilentJoin is also true; when it is false, a
		// permitted player joins normally and stays visible.
		if (this.plugin.getConfig().getBoolean("StaffMode.SilentJoin", true)) {
			event.setJoinMessage("");
			for (Player all : Bukkit.getServer().getOnlinePlayers()) {
				all.hidePlayer(event.getPlayer());
			}
			this.plugin.vanished.add(event.getPlayer());
			enableStaffMode(event.getPlayer());
		
			event.getPlayer().setGameMode(
					GameMode.valueOf(this.plugin.getConfig().getString(
							"StaffMode.GameMode")));
			event.getPlayer().sendMessage(
					ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7StaffMode has been &aEnabled&7."));
			event.getPlayer().sendMessage(
					ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7You are now &cInvisible&7."));
			event.getPlayer()
					.sendMessage(
							ChatColor.translateAlternateColorCodes('&',
									this.plugin.prefix + "&7Gamemode has been set to &c"
											+ this.plugin.getConfig()
													.getString("StaffMode.GameMode")
											+ "&7."));
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Players who are not in staff mode quit without any of the steps below.
		if (!this.plugin.staffmode.contains(event.getPlayer()))
			return;
		if ((event.getPlayer().hasPermission("staff.staffmode"))
				&& (this.plugin.getConfig().getBoolean("StaffMode.SilentQuit",
						true))) {
			event.setQuitMessage("");
		}
		if (this.plugin.vanished.contains(event.getPlayer())) {
			for (Player all : Bukkit.getServer().getOnlinePlayers()) {
				all.showPlayer(event.getPlayer());
			}
		}
		this.plugin.vanished.remove(event.getPlayer());
		event.getPlayer().sendMessage(
				ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7StaffMode has been &cDisabled&7."));
		event.getPlayer().sendMessage(
				ChatColor.translateAlternateColorCodes('&',
						this.plugin.prefix + "&7You are now &aVisible&7."));
		event.getPlayer().sendMessage(
				ChatColor.translateAlternateColorCodes('&',
						this.plugin.prefix + "&aYour Inventory has been restored."));
		// This is the same teardown as the command: leave staffmode, clear the tools, restore the
		// saved contents and put back the saved game mode. After a quit, no entry for this player
		// remains in the plugin collections.
		plugin.staffmode.remove(event.getPlayer());
		event.getPlayer().getInventory().clear();
		returnSavedInventory(event.getPlayer());
		event.getPlayer().setGameMode(this.plugin.gamemodes.remove(event.getPlayer()));

	}
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		if (this.plugin.staffmode.contains(event.getPlayer())) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7You cannot break blocks while in &cStaffMode&7."));
		}
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		final Player player = event.getPlayer();
		// Cancelling a right-click with an eye of ender stops a staff-mode player from using the
		// eye normally. The teleport itself happens in onItemInteract, which handles the same
		// event and does not check whether it was cancelled.
		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (player.getItemInHand().getType() == null) {
				event.setCancelled(false);
			}
			if (player.getItemInHand().getType().equals(Material.EYE_OF_ENDER)) {
				if (plugin.staffmode.contains(player)) {
					event.setCancelled(true);
				}
			}
		}
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		if (this.plugin.staffmode.contains(event.getPlayer())) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7You cannot place blocks while in &cStaffMode&7."));
		}
	}
	
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent event) {
		if (this.plugin.staffmode.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		if (this.plugin.staffmode.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
		
	@EventHandler
	public void onPlayerInteract(PlayerInteractEntityEvent event) {
		// All three conditions must hold to open the target's inventory: the player is in staff
		// mode, they right-clicked another player, and they are holding a book.
		if (!(this.plugin.staffmode.contains(event.getPlayer())))
			return;
		if (!(event.getRightClicked() instanceof Player))
			return;
		if (event.getPlayer().getItemInHand().getType() != Material.BOOK)
			return;
		Player player = event.getPlayer();
		Player target = (Player) event.getRightClicked();
		// The view shows the target's live inventory; onInvClick cancels clicks in it because the
		// viewer is in staff mode.
		player.openInventory(target.getInventory());
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.prefix + "&7Inspecting Inventory of &c" + target.getName() + "&7."));
	}
	@EventHandler
	public void onItemInteract(PlayerInteractEvent event) {
		if (!this.plugin.staffmode.contains(event.getPlayer()))
			return;

		// The list collects every online holder of staff.staffmode, whether or not they are
		// vanished or in staff mode. It prints in List form, such as [name1, name2].
		List<String> staff = new ArrayList<String>();
		for (Player players : Bukkit.getOnlinePlayers()) {
			if (players.hasPermission("staff.staffmode"))
				staff.add(players.getName());
		}

		// getItem is null when the hand is empty. Any interact action, not only a right-click,
		// triggers these tools.
		if (event.getItem() == null)
			return;
		if (event.getItem().getType() == Material.SKULL_ITEM) {
			Player player = event.getPlayer();
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&7&m-----------------------------------------------------"));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&7Online Staff: &c" + staff));
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&7&m-----------------------------------------------------"));
		}
		if (event.getItem().getType() == Material.EYE_OF_ENDER) {
			// With only the user online, the list of other players would be empty and nextInt(0)
			// would throw, so this check returns first.
			if (Bukkit.getServer().getOnlinePlayers().size() == 1) {
				event.getPlayer().sendMessage(
						ChatColor.translateAlternateColorCodes('&',
								this.plugin.prefix
										+ "There's currently only &c1 &7player online."));
				return;
			}
			Random r = new Random();
			List<Player> players = new ArrayList<Player>();
			players.addAll(Bukkit.getServer().getOnlinePlayers());
			players.remove(event.getPlayer());
			// pick among the other players only
			int randomIndex = r.nextInt(players.size());
			// randomIndex lies in 0..size-1, e.g. 3 other players gives 0, 1 or 2. The same index also
			// picks the name in the message.
			event.getPlayer().teleport(players.get(randomIndex));
			event.getPlayer().sendMessage(
					ChatColor.translateAlternateColorCodes('&', this.plugin.prefix
							+ "&7You have been teleported to &c"
							+ players.get(randomIndex).getName()
							+ "&7."));
		}
	}
}
