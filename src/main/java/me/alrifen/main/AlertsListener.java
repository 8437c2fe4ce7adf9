/*
 * Gathers data for staff alerts in two ways. It counts each player's left clicks into air in the
 * plugin's clickCount map for Main's click-rate task. When diamond ore is broken, it measures the
 * connected vein and tells staff its size. The static diamonds set keeps the rest of a reported
 * vein, so later blocks from that vein send no alert.
 */
package me.alrifen.main;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class AlertsListener implements Listener {

	public HashMap<Player, Integer> hitsPerSecond;

	public BukkitRunnable seconds;

	public static Main instance;

	  private Main plugin;
	  public static Random r = new Random();
	  
	  public AlertsListener(Main plugin)
	  {
	    this.plugin = plugin;
	  }
	  
	  public AlertsListener() {
	}
	  
	  @EventHandler
	  public void onClick(PlayerInteractEvent e)
	  {
	    // Only left-clicks into air are tallied, per UUID. Main.startClickRateTask reads this count and
	    // resets it every second.
	    if (e.getAction( ) == Action.LEFT_CLICK_AIR)
	    {
	      int count = 1;
	      if (this.plugin.clickCount.get(e.getPlayer().getUniqueId()) != null) {
	        count += this.plugin.clickCount.get(e.getPlayer().getUniqueId());
	      }
	      this.plugin.clickCount.put(e.getPlayer().getUniqueId(), count);
	    }
	  }
	  @EventHandler
	  public void onBreakBlock(BlockBreakEvent e){
		  if(e.getBlock().getType().equals(Material.DIAMOND_ORE)){
			  // A block marked by an earlier scan belongs to a vein already reported, so it is
			  // dropped from the set without an alert.
			  if(diamonds.remove(e.getBlock()))return;
			  // The vein is counted once; later counts would see its blocks as already found
			  int found = -1;
			  for(Player player : Bukkit.getOnlinePlayers()){
				  if(player.hasPermission("staff.notify") && plugin.getConfig().getBoolean("Options.Notifications", true)){
					  // -1 means the vein is not yet measured. The scan runs at most once per
					  // break, and only if some player gets the alert; otherwise the set is left
					  // untouched.
					  if(found < 0) found = getDiamondsAround(e.getBlock()) - 1;
					  if(found == 1){
						  
						  player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "&c" + e.getPlayer().getName() + " &7has found &c1 &7diamond."));
					  }else{
						  player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + "&c" + e.getPlayer().getName() + " &7has found " + "&c" + found + " &7diamonds."));						  
					  }
				  }
			  }
			  // The broken block leaves the set, so ore that appears there again is counted anew.
			  diamonds.remove(e.getBlock());
		  }
	  }
	  static HashSet<Block> diamonds = new HashSet<Block>();
	   /**
	    * Flood-fills the vein through the 3x3x3 cube around each block, diagonals and the block
	    * itself included, marking each new ore block before recursing into it. Each marked block
	    * contributes its own 1 and the outermost call adds one more. So a lone ore gives 2 and a
	    * vein of three gives 4, and the caller subtracts 1 from either.
	    */
	   public int getDiamondsAround(Block diamond){
			int count = 1;
			int x1, x2, y1, y2, z1, z2;
			x1 = diamond.getX() - 1;
			x2 = diamond.getX() + 1;
			y1 = diamond.getY() - 1;
			y2 = diamond.getY() + 1;
			z1 = diamond.getZ() - 1;
			z2 = diamond.getZ() + 1;
			for(int x = x1;x <= x2;x++){
				for(int y = y1;y <= y2;y++){
					for(int z = z1;z <= z2;z++){
						Block b = new Location(diamond.getWorld(), x, y, z).getBlock();
						if(b.getType().equals(Material.DIAMOND_ORE) && !diamonds.contains(b)){
							diamonds.add(b);
							count += getDiamondsAround(b);
						}
					}
				}
			}
			return count;
	   }
}
