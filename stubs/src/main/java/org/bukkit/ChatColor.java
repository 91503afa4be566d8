/* Stand-in of the Bukkit API (stubs/): the chat colours and formats the plug-in uses, as section-sign codes. */
package org.bukkit;

public enum ChatColor {
	WHITE('f'), DARK_RED('4'), DARK_GREEN('2'), RED('c'), GREEN('a'), YELLOW('e'), BOLD('l'), RESET('r');
	
	private final char code;
	
	ChatColor(final char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
	
}
