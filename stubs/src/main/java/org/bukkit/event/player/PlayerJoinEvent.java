/* Stand-in of the Bukkit API (stubs/): fired when a player joins the server. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
	
	private final Player player;
	
	public PlayerJoinEvent(final Player player) {
		this.player = player;
	}
	
	public Player getPlayer() {
		return player;
	}
	
}
