/* Stand-in of the Bukkit API (stubs/): the scheduler, of which the plug-in only runs tasks on another thread. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	
	/**
	 * Returns no BukkitTask, unlike Bukkit's.
	 */
	public void runTaskAsynchronously(final JavaPlugin plugin, final Runnable task) {
		new Thread(task).start();
	}
	
}
