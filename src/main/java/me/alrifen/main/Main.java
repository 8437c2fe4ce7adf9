/*
 * Bukkit plugin entry point that wires up commands and listeners and holds the state they share.
 * onEnable sets the static self references, binds the chat, freeze, staffchat, staff, report and
 * reports commands, and registers listeners. It then creates the report cooldown maps and starts a
 * once-per-second task that turns the click counts gathered by AlertsListener into click-rate
 * alerts for staff. Reports are appended to an in-memory YAML file, which is written to disk after
 * each report and again in onDisable. Each /report sender then waits a configured number of
 * seconds, counted down by its own repeating task.
 */
package me.alrifen.main;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import me.alrifen.commands.ChatManager;
import me.alrifen.commands.Freeze;
import me.alrifen.commands.Staff;
import me.alrifen.commands.StaffChat;
import me.alrifen.listeners.FreezeListener;
import me.alrifen.listeners.SlowChatListener;
import me.alrifen.listeners.StaffChatListener;
import me.alrifen.listeners.ToggleChatListener;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * The path is relative to the server's working directory, and the file is read once, when the
	 * plugin object is built.
	 */
	File reports = new File("plugins/Staff/reports.yml");
	public YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(reports);
	
	public static Main instance;
	public static Plugin pl;
	public static Main plugin;

	
	public Freeze freeze = new Freeze();

	/**
	 * clickCount is raised by AlertsListener.onClick and zeroed each second by the task in
	 * startClickRateTask, which copies the finished count into clickRate.
	 */
	public HashMap<UUID, Double> clickRate = new HashMap<UUID, Double>();
	public HashMap<UUID, Integer> clickCount = new HashMap<UUID, Integer>();
	
	/**
	 * Names of players whose chat StaffChatListener redirects to staff.
	 */
	public static List<String> staffchat = new ArrayList<String>();
	
	public static ArrayList<Player> array = new ArrayList<Player>();
	public static ArrayList<String> list = new ArrayList<String>();

	public AlertsListener alert = new AlertsListener();

	public List<Player> staffmode = new ArrayList<Player>();

	public HashMap<Player, ItemStack[]> invitems = new HashMap<Player, ItemStack[]>();

	public HashMap<Player, GameMode> gamemodes = new HashMap<Player, GameMode>();
	
	/**
	 * Read once at construction, so reloadConfig in onEnable or later does not change it.
	 */
	public String prefix = getConfig().getString("Messages.Prefix");
	
	
	/**
	 * Returns the static reference set in onEnable, which is null before the plugin is enabled.
	 */
	public static Main get()
	  {
	    return plugin;
	  }
	
	public void onEnable() 
	{
	    plugin = this;
	    instance = this;
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7================================="));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "           " + "&c&lStaff"));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAuthor: &7" + getDescription().getAuthors()));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCurrent Version: &7" + getDescription().getVersion()));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cStatus: &a" + "Loaded"));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7================================="));
	    
	    PluginManager pluginManager = getServer().getPluginManager();
	    
	    // Each command must be declared in plugin.yml, since getCommand returns null for an
	    // unknown name.
	    getCommand("chat").setExecutor(new ChatManager(this));
	    getCommand("freeze").setExecutor(new Freeze(this));
	  getCommand("staffchat").setExecutor(new StaffChat(this));
	  getCommand("staff").setExecutor(new Staff(this));
	  getCommand("report").setExecutor(this);
	  getCommand("reports").setExecutor(this);

	  pluginManager.registerEvents(new FreezeListener(this), this);
	    pluginManager.registerEvents(new ToggleChatListener(this), this);
	    pluginManager.registerEvents(new SlowChatListener(this), this);
	    pluginManager.registerEvents(new AlertsListener(this), this);
	    pluginManager.registerEvents(new StaffChatListener(this), this);
	    pluginManager.registerEvents(new Staff(this), this);
	    pluginManager.registerEvents(this, this);


	// The cooldown maps exist only after this point, so onCommand depends on onEnable having run.
	this.cooldownTime = new HashMap<>();
	this.cooldownTask = new HashMap<>();

		YamlConfiguration.loadConfiguration(reports);
		
	    startClickRateTask();
	    
		saveDefaultConfig();
	    reloadConfig();
	  }

	/**
	 * Takes the last segment of the server class's package name and keeps it only if it looks like
	 * a version tag: an optional v, a digit, _ or ., digits, _ or ., then R or digits. A match is
	 * returned with a trailing dot for building class names. Otherwise the result is empty; for
	 * example, a package ending in craftbukkit gives an empty string.
	 */
	public static String getServerVersion() {
		Pattern versionPattern = Pattern.compile("(v|)[0-9][_.][0-9]+[_.][R0-9]*");
		String pkg = Bukkit.getServer().getClass().getPackage().getName();
		String version = pkg.substring(pkg.lastIndexOf('.') + 1);
		if (!versionPattern.matcher(version).matches()) {
			version = "";
		}

		return !"".equals(version) ? version + "." : "";
	}

	/**
	 * Reads the player's ping through reflection: it loads CraftPlayer from the versioned package,
	 * calls getHandle on it and reads the public int field named ping from the result. Any missing
	 * class, method or field is thrown to the caller.
	 */
	public static int getPing(Player player) throws Exception {
		Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + getServerVersion() + "entity.CraftPlayer");
		Object converted = craftPlayer.cast(player);
		Method handle = converted.getClass().getMethod("getHandle");
		Object entityPlayer = handle.invoke(converted);
		Field pingField = entityPlayer.getClass().getField("ping");
		return pingField.getInt(entityPlayer);
	}


	ConsoleCommandSender console = Bukkit.getConsoleSender();
    public void startClickRateTask()
	  {
	    // Runs on the main thread every 20 ticks starting at once, so each count covers about one
	    // second of clicks.
	    Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
	    {
	      LinkedList<Double> rates = new LinkedList<Double>();
	      double sum = 0.0D;
	      double total = 0.0D;
	      
	      public void run()
	      {	  	

	        for (Player on : Bukkit.getOnlinePlayers()) {
	          // Players with no entry, who have not left-clicked air while the plugin ran, are
	          // skipped.
	          if (Main.this.clickCount.containsKey(on.getUniqueId()))
	          {
	            double cps = Main.this.clickCount.get(on.getUniqueId());
	            // The alert goes to every online player who holds staff.notify, while notifications
	            // are on. The MaxCPS and SuperCPS checks are independent, so both alerts can fire
	            // in the same second.
	            for (Player staff : Bukkit.getOnlinePlayers()) {
		            // Example: with MaxCPS 15 and SuperCPS 25, a count of 20 sends only the High
		            // alert and 30 sends both. If getPing throws, that message is not sent and the
		            // stack trace is printed.
		            if (cps > Main.this.getConfig().getInt("Values.MaxCPS") && staff.hasPermission("staff.notify") && getConfig().getBoolean("Options.Notifications", true)) {
		              try {
						staff.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.this.prefix + "&c" + on.getName() + " &7has about &c" + cps + " &7CPS." + " &c&o(High) &7Ping: &c" + getPing(on)));
					} catch (Exception e) {
						e.printStackTrace();
					}
		            }
		            if (cps > Main.this.getConfig().getInt("Values.SuperCPS") && staff.hasPermission("staff.notify") && getConfig().getBoolean("Options.Notifications", true)) {
			            try {
			          staff.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.this.prefix + "&c" + on.getName() + " &7has about &c" + cps + " &7CPS." + " &c&o(Super) &7Ping: &c" + getPing(on)));
			          } catch (Exception e) {
			  			e.printStackTrace();
			  		}
		              }
	            }
	            
	            if (cps > 0.0D)
	            {
	              this.rates.add(cps);
	              for (double rate : this.rates)
	              {
	                rate = cps;
	                this.total = (this.sum + rate);
	              }
	            }
	            this.total = 0.0D;
	            try
	            {
	              this.rates.remove();
	            }
	            catch (Exception localException) {}
	            // The finished count is kept as the last rate, and the counter restarts at 0 for
	            // the next second.
	            Main.this.clickRate.put(on.getUniqueId(), cps);
	            Main.this.clickCount.put(on.getUniqueId(), 0);
	          }
	        }
	   }
	    }, 0L, 20L);
	  }
    
	/**
	 * Handles report and reports; every path returns true, so Bukkit never prints the command's
	 * usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	    if (cmd.getName( ).equalsIgnoreCase("report"))
	    {
	      CommandSender p = sender;
	      // Needs a target and at least one reason word: /report target spam bots gives args[0] as
	      // the target and a reason of spam bots with a trailing space.
	      if (args.length >= 2)
	      {
	        StringBuilder str = new StringBuilder();
	        for (int i = 1; i < args.length; i++) {
	          str.append(args[i] + " ");
	        }
	        // The cooldown is keyed by the sender; while an entry exists, the sender gets the wait
	        // message instead.
	        if (!this.cooldownTime.containsKey(p))
	        {
	          Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&c" + sender.getName() + " &7has reported &c" + args[0] + " &7for &c" + str));
	          
	          String report = ChatColor.GRAY + "Reporter: " + ChatColor.RED + sender.getName() + ChatColor.GRAY + 
	                     " Reported: " + ChatColor.RED + args[0] + ChatColor.GRAY + 
	                     " Reason: " + ChatColor.RED + str;
	          
	          // The report is appended to the in-memory Reports list, and the whole file is saved
	          // right away.
	          List<String> Reports = this.yamlFile.getStringList("Reports");
	          Reports.add(report);
	          this.yamlFile.set("Reports", Reports);
	          try
	          {
	            this.yamlFile.save("plugins/Staff/reports.yml");
	          }
	          catch (IOException e)
	          {
	            e.printStackTrace();
	          }
	          sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "Report has been filled."));
	          
	this.cooldownTime.put(p, getConfig().getInt("Reports.Cooldown"));
	// A per-sender task decrements the remaining seconds on each run and removes both map entries
	// once the value reaches 0 or less. The first run comes almost at once, so a cooldown of 60
	// drops to 59 immediately and ends after about 59 seconds. A cooldown of 0 ends on that first
	// run.
	this.cooldownTask.put(p, new BukkitRunnable()
	  {
	    public void run()
	      {
	          Main.this.cooldownTime.put(p, Main.this.cooldownTime.get(p) - 1);
	            if (Main.this.cooldownTime.get(p) <= 0)
	        {
	          Main.this.cooldownTime.remove(p);
	          Main.this.cooldownTask.remove(p);
	          cancel();
	        }
	      }
	});
	this.cooldownTask.get(p).runTaskTimer(this, 0L, 20L);
	return true;
	}
	// Reached only while a cooldown entry exists; shows the seconds still left.
	p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "Please wait &c" + this.cooldownTime.get(p) + " &7seconds before reporting again."));
	          }
	          else
	          {
	            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "Correct Usage: &c/report <player> <reason>"));
	          }
	        }
	        if (cmd.getName( ).equalsIgnoreCase("reports")) {
	      if (sender.hasPermission("staff.report")) {
	        if (args.length == 0) {
	          // After reports clear stores an empty string under Reports, this branch says there
	          // are none.
	          String reportsText = this.yamlFile.getString("Reports");
	          if (reportsText == null || reportsText.isEmpty()) {
	            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&oThere are currently no reports registered."));
	          } else {
	            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
	            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cReports &7- &aRegistered Reports"));
	            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&m-----------------------------------------------------"));
	            // All entries go out as one message, joined by line breaks.
	            sender.sendMessage(StringUtils.join(this.yamlFile.getList("Reports"), "\n"));
	          }
	        }
	        if ((args.length == 1) &&
	          (args[0].equalsIgnoreCase("clear"))) {
	          // The clear only changes memory; the file is written again on the next report or in
	          // onDisable.
	          this.yamlFile.set("Reports", "");
	          sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + "&aReports have been reset."));
	        }
	      } else {
	        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.prefix + getConfig().getString("Messages.NoPermission")));
	      }
	      return true;
	    }
	    return true;
	  }
    
  public static Main getInstance(){
	  
		return instance;
  }

	/**
	 * Saves the reports file, so a clear made since the last report is kept.
	 */
	public void onDisable(){
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7================================="));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "           " + "&c&lStaff"));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cAuthor: &7" + getDescription().getAuthors()));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCurrent Version: &7" + getDescription().getVersion()));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cStatus: &c" + "Unloaded"));
	    getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7================================="));
		try
	    {
	      this.yamlFile.save("plugins/Staff/reports.yml");
	    }
	    catch (IOException e)
	    {
	      e.printStackTrace();
	    }
	}
	/**
	 * Keyed by the sender object; an entry exists in both maps from a successful report until its
	 * countdown task removes it.
	 */
	private HashMap<CommandSender, Integer> cooldownTime;
	private HashMap<CommandSender, BukkitRunnable> cooldownTask;
	
	public ArrayList<Player> vanished = new ArrayList<>();
}
