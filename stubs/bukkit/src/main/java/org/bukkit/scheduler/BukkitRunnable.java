// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitRunnable: a task run on the server thread or on
// another thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/**
	 * The plugin argument is ignored; Bukkit returns a BukkitTask.
	 */
	public void runTask(Plugin plugin) {
		Bukkit.getServer().runTask(this);
	}

	public void runTaskAsynchronously(Plugin plugin) {
		Bukkit.getServer().runTaskAsynchronously(this);
	}
}
