/* Stand-in of the Bukkit API (stubs/): the base of a plug-in's main class, which the server creates and hands itself
 * and the plug-in's description. */
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	
	private Server server;
	private PluginDescriptionFile description;
	
	public final void init(final Server server, final PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}
	
	public Server getServer() {
		return server;
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		return false;
	}
	
}
