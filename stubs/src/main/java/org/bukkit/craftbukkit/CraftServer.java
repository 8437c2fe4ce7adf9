// Stand-in for the Minecraft server, the plug-in's host, with a console that plays the server's part. It loads the
// plug-in that plugin.yml on the class path names, then reads one action a line from standard input (see README.md)
// and prints each message that a player or the console gets as "[NAME] text", and "(cancelled)" for an event that a
// listener cancelled. Its scheduler runs 20 ticks a second during "wait".
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server, PluginManager, BukkitScheduler {
	private final PrintStream out;
	private final CraftWorld world = new CraftWorld();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<SimpleEntry<Listener, Method>>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean hasPermission(org.bukkit.permissions.Permission perm) {
			return true;
		}
	};
	private JavaPlugin plugin;
	private long currentTick;
	private int lastTaskId;

	public CraftServer(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(System.out);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.run(line);
		}
		server.disable();
	}

	/** Constructs the main class that plugin.yml names, as a server loads a plug-in, and enables it. */
	public JavaPlugin enable() throws ReflectiveOperationException {
		ClassLoader loader = CraftServer.class.getClassLoader();
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main, true, loader).getConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		// Unlike Bukkit's disabling, only onDisable runs here; the plug-in's listeners and
		// scheduled tasks stay registered.
		plugin.onDisable();
	}

	public void print(String name, String message) {
		for (String line : message.split("\n", -1)) {
			out.println("[" + name + "] " + ChatColor.stripColor(line));
		}
	}

	/** Runs one console line; what the plug-in throws is printed, and the console goes on. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty()) {
			return;
		}
		try {
			CraftPlayer player = words[0].matches("join|console|set|wait") ? null : other(words[1]);
			switch (words[0]) {
			case "join":
				join(words[1], words.length > 2 ? words[2] : "");
				break;
			case "quit":
				PlayerQuitEvent quit = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game.");
				callEvent(quit);
				players.remove(words[1].toLowerCase());
				if (quit.getQuitMessage() != null && !quit.getQuitMessage().isEmpty()) {
					broadcastMessage(quit.getQuitMessage());
				}
				break;
			case "chat":
				String text = line.trim().split("\\s+", 3)[2];
				if (text.startsWith("/")) {
					dispatch(player, text.substring(1));
				} else if (fire(new AsyncPlayerChatEvent(player, text))) {
					broadcastMessage("<" + player.getName() + "> " + text);
				}
				break;
			case "console":
				dispatch(console, line.trim().split("\\s+", 2)[1]);
				break;
			case "give":
				player.getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3])));
				break;
			case "hold":
				player.setHeldItemSlot(Integer.parseInt(words[2]));
				break;
			case "leftclick":
			case "rightclick":
				ItemStack hand = player.getItemInHand();
				fire(new PlayerInteractEvent(player, words[0].equals("leftclick") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR,
						hand.getType() == Material.AIR ? null : hand));
				break;
			case "interact":
				fire(new PlayerInteractEntityEvent(player, other(words[2])));
				break;
			case "hit":
				fire(new EntityDamageByEntityEvent(player, other(words[2])));
				break;
			case "invclick":
				fire(new InventoryClickEvent(player));
				break;
			case "invdrag":
				fire(new InventoryDragEvent(player));
				break;
			case "drop":
				fire(new PlayerDropItemEvent(player));
				break;
			case "pickup":
				fire(new PlayerPickupItemEvent(player));
				break;
			case "set":
				block(words, 1).setType(Material.valueOf(words[4]));
				break;
			case "break":
				Block broken = block(words, 2);
				if (fire(new BlockBreakEvent(broken, player))) {
					broken.setType(Material.AIR);
				}
				break;
			case "place":
				if (fire(new BlockPlaceEvent(player))) {
					block(words, 2).setType(Material.valueOf(words[5]));
				}
				break;
			case "move":
				PlayerMoveEvent move = new PlayerMoveEvent(player, player.getLocation(), new Location(world,
						Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
				if (fire(move)) {
					player.teleport(move.getTo());
				}
				break;
			case "look":
				out.println(player.look());
				break;
			case "wait":
				for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--) {
					Thread.sleep(50);
					tick();
				}
				break;
			default:
				throw new IllegalArgumentException("unknown action " + words[0]);
			}
		} catch (Exception e) {
			out.println("[error] " + e);
		}
	}

	private void join(String name, String permissions) {
		CraftPlayer player = new CraftPlayer(this, name, new HashSet<String>(Arrays.asList(permissions.split(","))),
				new Location(world, 0, 64, 0));
		players.put(name.toLowerCase(), player);
		PlayerJoinEvent join = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game.");
		callEvent(join);
		if (join.getJoinMessage() != null && !join.getJoinMessage().isEmpty()) {
			broadcastMessage(join.getJoinMessage());
		}
	}

	private CraftPlayer other(String name) {
		CraftPlayer other = players.get(name.toLowerCase());
		if (other == null) {
			throw new IllegalArgumentException("no player " + name + " is online");
		}
		return other;
	}

	private Block block(String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	/** Hands the event to the listeners; false, after printing "(cancelled)", when one cancelled it. */
	private boolean fire(Event event) {
		callEvent(event);
		if (event.isCancelled()) {
			out.println("(cancelled)");
		}
		return !event.isCancelled();
	}

	/** Runs a command line without its slash as the sender, through the executor of the command that plugin.yml names. */
	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/**
	 * Unlike CraftBukkit, which picks the name closest in length among prefix matches, this stub
	 * returns the first player in join order whose name starts with the text.
	 */
	public Player getPlayer(String name) {
		for (CraftPlayer player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		for (CraftPlayer player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Unlike CraftBukkit's live, unmodifiable view, this returns a mutable copy taken at the call.
	 */
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<CraftPlayer>(players.values());
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * Unlike CraftBukkit, which delivers only to senders holding the user broadcast permission,
	 * this stub sends to every player and the console and counts them all.
	 */
	public int broadcastMessage(String message) {
		for (CraftPlayer player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size() + 1;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	/** Every public @EventHandler method of the listener, in the order registered. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	/**
	 * Unlike Bukkit, which runs handlers by EventPriority and skips ignoreCancelled ones for a
	 * cancelled event, this stub calls every matching handler in registration order.
	 */
	public void callEvent(Event event) {
		for (SimpleEntry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					out.println("[error] " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * The plugin argument is ignored, where Bukkit rejects a task from a disabled plug-in.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastTaskId, new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
		return lastTaskId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** One server tick: runs each task that is due, in the order scheduled. */
	private void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (tasks.containsKey(entry.getKey()) && task.next <= currentTick) {
				task.next += task.period;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					out.println("[error] " + e);
				}
			}
		}
	}

	private static class Task {
		private final Runnable runnable;
		private final long period;
		private long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
