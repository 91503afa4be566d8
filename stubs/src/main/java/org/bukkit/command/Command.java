/* Stand-in of the Bukkit API (stubs/): a command that plugin.yml declares. */
package org.bukkit.command;

public class Command {
	
	private final String name;
	
	public Command(final String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
}
