// Stand-in for the Bukkit 1.8.8 API: runs tasks on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs task after delay ticks (the next tick for 0), then every period ticks; gives the task's id. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	void cancelTask(int taskId);
}
