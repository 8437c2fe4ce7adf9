// Stand-in for the Bukkit 1.8.8 API: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private int taskId = -1;

	public void cancel() {
		Bukkit.getScheduler().cancelTask(taskId);
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
		return new BukkitTask() {
		};
	}
}
