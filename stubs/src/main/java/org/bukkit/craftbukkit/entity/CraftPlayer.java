// Stand-in for the Minecraft server's player: what the server knows of a player typed at the console. Each message
// the player gets is printed as "[NAME] text", without colour codes.
package org.bukkit.craftbukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final Set<String> permissions;
	private final CraftInventory inventory;
	private final Handle handle = new Handle();
	private final Set<String> effects = new TreeSet<String>();
	private final Set<Player> hidden = new HashSet<Player>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;
	private Inventory open;
	private int heldSlot;

	/** permissions holds "*" for a player who has every permission. */
	public CraftPlayer(CraftServer server, String name, Set<String> permissions, Location location) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
		this.inventory = new CraftInventory(name);
		this.location = location;
	}

	/** The player as the game server holds it; the console's players have no connection, so no delay. */
	public static class Handle {
		public int ping;
	}

	public Handle getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location destination) {
		location = destination;
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return effects.add(effect.getType().getName());
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type.getName());
	}

	public boolean hasPermission(String name) {
		return permissions.contains("*") || permissions.contains(name);
	}

	public boolean hasPermission(Permission perm) {
		return hasPermission(perm.getName());
	}

	public CraftInventory getInventory() {
		return inventory;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(heldSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public InventoryView openInventory(Inventory inventory) {
		open = inventory;
		return new InventoryView() {
		};
	}

	/** A player is never hidden from themselves. */
	public void hidePlayer(Player player) {
		if (player != this) {
			hidden.add(player);
		}
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	/** No client holds a copy of the inventory here, so there is nothing to send. */
	public void updateInventory() {
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	/** What the console's look prints: game mode, place, held slot, open inventory, items, effects, who can't see. */
	public String look() {
		String at = "look " + name + ": ";
		StringBuilder text = new StringBuilder(at + gameMode + " at " + location.getX() + " " + location.getY() + " "
				+ location.getZ() + ", holding slot " + heldSlot);
		if (open instanceof CraftInventory) {
			text.append(", viewing the inventory of " + ((CraftInventory) open).getOwner());
		}
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				String display = item.getItemMeta().getDisplayName();
				text.append("\n" + at + "slot " + slot + " " + item.getType() + (display == null ? "" : " " + ChatColor.stripColor(display)));
			}
		}
		List<String> unseen = new ArrayList<String>();
		for (Player other : server.getOnlinePlayers()) {
			if (((CraftPlayer) other).hidden.contains(this)) {
				unseen.add(other.getName());
			}
		}
		return text + "\n" + at + "effects " + effects + "\n" + at + "unseen by " + unseen;
	}
}
