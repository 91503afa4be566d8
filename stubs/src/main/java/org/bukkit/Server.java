/* Stand-in server (stubs/): does the host's part for one plug-in, without a game. It reads plugin.yml from the
 * classpath, creates the class that 'main' names and enables it, then reads console lines until 'stop' or the end
 * of input:
 *   join NAME [op]                 a player joins (PlayerJoinEvent)
 *   NAME /COMMAND ARGS, /COMMAND   that player, or the console, types a command
 *   give NAME MATERIAL COUNT       puts items into free slots, at most 64 in each
 *   perm NAME PERMISSION true|false  sets a player's permission
 *   stop                           disables the plug-in and ends
 * Console messages are printed as they are sent, a player's as '[NAME] message'. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private final Map<String, Object> permissionDefaults = new HashMap<String, Object>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	
	public static void main(final String[] args) throws Exception {
		run(System.in, System.out);
	}
	
	/**
	 * Runs the server with its console on these streams, until 'stop' or the end of input.
	 */
	public static void run(final InputStream in, final OutputStream out) throws IOException, ReflectiveOperationException {
		final Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.pluginManager.enablePlugin(server.plugin);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.dispatch(line.trim());
			} catch (final RuntimeException e) {
				server.out.println("Error: " + e);
			}
		}
		server.pluginManager.disablePlugin(server.plugin);
	}
	
	private Server(final PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		this.console = out::println;
		this.description = new PluginDescriptionFile(new Yaml().load(Server.class.getResourceAsStream("/plugin.yml")));
		for (final Map.Entry<String, Map<String, Object>> permission : description.getPermissions().entrySet())
			permissionDefaults.put(permission.getKey(), permission.getValue().get("default"));
		this.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
	}
	
	public CommandSender getConsoleSender() {
		return console;
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	private void dispatch(final String line) {
		final String[] words = line.split(" +");
		if (line.startsWith("/")) {
			command(console, line.substring(1));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			command(player(words[0]), line.substring(line.indexOf('/') + 1));
		} else if (words[0].equals("join")) {
			final Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), permissionDefaults, out);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("give")) {
			player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
		} else if (words[0].equals("perm")) {
			player(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
		} else if (!line.isEmpty()) {
			out.println("Unknown console command: " + line);
		}
	}
	
	private Player player(final String name) {
		final Player player = players.get(name);
		if (player == null)
			throw new IllegalArgumentException(name + " has not joined");
		return player;
	}
	
	/**
	 * Hands a command that plugin.yml declares to the plug-in; when it returns false, the sender gets the usage.
	 */
	private void command(final CommandSender sender, final String text) {
		final String[] words = text.split(" +");
		final String name = words[0].toLowerCase();
		final Map<String, Object> declared = description.getCommands().get(name);
		if (declared == null || !pluginManager.isPluginEnabled(plugin)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(String.valueOf(declared.getOrDefault("usage", "/" + name)));
		}
	}
	
}
