/* Stand-in of the Bukkit API (stubs/): who types a command, the console or a player. */
package org.bukkit.command;

public interface CommandSender {
	
	public void sendMessage(String message);
	
}
