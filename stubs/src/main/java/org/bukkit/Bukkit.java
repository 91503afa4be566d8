/* Stand-in of the Bukkit API (stubs/): static access to the scheduler. */
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	
	private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
	
	public static BukkitScheduler getScheduler() {
		return SCHEDULER;
	}
	
}
