/* Stand-in of the Bukkit API (stubs/): a player on the stand-in server. Its UUID is derived from its name, so its
 * counts survive a restart; messages to it are printed as '[NAME] message'. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	
	private final String name;
	private final boolean op;
	private final Map<String, Object> permissionDefaults;
	private final Map<String, Object> permissions = new HashMap<String, Object>();
	private final PrintStream out;
	private final PlayerInventory inventory;
	
	/**
	 * @param permissionDefaults Each permission's default from plugin.yml: true, false, "op" or "not op".
	 */
	public Player(final String name, final boolean op, final Map<String, Object> permissionDefaults, final PrintStream out) {
		this.name = name;
		this.op = op;
		this.permissionDefaults = permissionDefaults;
		this.out = out;
		this.inventory = new PlayerInventory(name, out);
	}
	
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	public boolean isOp() {
		return op;
	}
	
	@Override
	public void sendMessage(final String message) {
		out.println("[" + name + "] " + message);
	}
	
	/**
	 * The player's own setting for the permission, else its default, else whether the player is an operator.
	 */
	public boolean hasPermission(final String permission) {
		// Only the exact string 'not op' means non-operators here, and any other string gives op.
		// Bukkit's PermissionDefault also reads spellings such as 'notop' or '!op'.
		final Object value = permissions.containsKey(permission) ? permissions.get(permission) : permissionDefaults.get(permission);
		if (value instanceof Boolean)
			return (Boolean) value;
		return "not op".equals(value) ? !op : op;
	}
	
	public void setPermission(final String permission, final boolean value) {
		permissions.put(permission, value);
	}
	
	public PlayerInventory getInventory() {
		return inventory;
	}
	
}
