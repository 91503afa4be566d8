/*
 * Bukkit plugin entry point. On enable it loads the Config through Filer and starts an
 * asynchronous version lookup whose result is kept in a volatile Optional, which is shown to
 * operators when they join. /present checks, in order, the player's permission, whether the config
 * is usable, the stored count for this year, the 24–31 December window, the yearly limit and a
 * free inventory slot. Only after all of these pass does it increase the count and give a random
 * stack from the config's Items.
 */
package de.ixririx.presents;

import de.ixririx.presents.version.Version;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class.
 */
public class Presents extends JavaPlugin implements Listener {
	
	
	public static final String prefix = ChatColor.WHITE + "[" + ChatColor.DARK_RED + ChatColor.BOLD + "P" + ChatColor.DARK_GREEN + ChatColor.BOLD + "r" + ChatColor.DARK_RED + ChatColor.BOLD + 
			"e" + ChatColor.DARK_GREEN + ChatColor.BOLD + "s" + ChatColor.DARK_RED + ChatColor.BOLD + "e" + ChatColor.DARK_GREEN + ChatColor.BOLD + "n" + ChatColor.DARK_RED + ChatColor.BOLD + 
			"t" + ChatColor.DARK_GREEN + ChatColor.BOLD + "s" + ChatColor.WHITE + "] " + ChatColor.RESET;
	
	
	public static Config config;
	private static Version VERSION;
	/**
	 * Written from the async update callback and read on the server thread in onJoin, so it is
	 * volatile.
	 */
	private static volatile Optional<Version> update;
	
	/**
	 * Returns if an update to this plugin is available. (Found by Update Checker using the spigot/SpigotMC API)
	 * @return
	 */
	protected static final boolean isUpdateAvailable() {
		return getUpdateVersion().isPresent();
	}
	
	/**
	 * Returns the version to which this plugin could be updated to. (Found by Update Checker using the spigot/SpigotMC API)
	 * @return
	 */
	protected static Optional<Version> getUpdateVersion() {
		return update;
	}
	
	/**
	 * Returns the current version of this plugin.
	 * @return
	 */
	protected static Version getCurrentVersion() {
		return VERSION;
	}
	
	public void onEnable() {
		config = Filer.loadConfig();
		if (config == null) {
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Couldn't load config!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		try {
			VERSION = Version.fromString(getDescription().getVersion());
			// Both this path and the catch below set update to empty, so after onEnable
			// isUpdateAvailable can call isPresent before the lookup has finished.
			update = Optional.empty();
			
			final UpdateChecker checker = new UpdateChecker(this, 85696);
			// The callback runs on whichever thread completes the future, which is the scheduler's
			// async task in UpdateChecker.
			checker.getVersion().thenAccept(version -> {
				try {
					Version v = Version.fromString(version);
					// An update is reported only when the running version orders strictly before
					// the fetched one; an equal or newer running version gives "No update
					// available."
					if (VERSION.compareTo(v) <= -1) {
						update = Optional.ofNullable(v);
						getServer().getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "Update available: " + v.toString());
					} else {
						update = Optional.empty();
						getServer().getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "No update available.");
					}
				} catch (final IllegalArgumentException e) {
					getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Can't check for updates because the server response couldn't be parsed:");
					e.printStackTrace();
				}
			}).exceptionally(t -> {
				// Also reached by exceptions other than IllegalArgumentException thrown inside the
				// thenAccept callback; returning null ends the chain normally.
				getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Couldn't connect to SpigotMC.org to check for updates:");
				t.printStackTrace();
				return null;
			});
		} catch (final IllegalArgumentException e) {
			// INVALID is the fallback, so getCurrentVersion still has a value when the description
			// version can't be parsed.
			VERSION = Version.INVALID;
			update = Optional.empty();
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Couldn't parse plugin version:");
			e.printStackTrace();
		}
		
		// The listener is registered whether or not the version check could start.
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Plugin enabled!");
	}
	
	public void onDisable() {
		if (config != null) {
			config = null;
		}
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Plugin disabled!");
	}
	
	@EventHandler
	public final void onJoin(final PlayerJoinEvent event) {
		final Player p = event.getPlayer();
		// Only operators are told about an available update.
		if (isUpdateAvailable() && p.isOp()) {
			getUpdateVersion().ifPresent(v -> p.sendMessage(prefix + ChatColor.GREEN + "Es ist eine neue Version von Presents verfügbar! (" + v.toString() + ")"));
		}
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(prefix + ChatColor.RED + "Nur Ingame Spieler können diesen Befehl ausführen!");
			return true;
		}
		
		final Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("present")) {
			if (p.hasPermission("presents.use")) {
				// canBeUsed requires more than zero yearly presents and at least one configured
				// item.
				if (!config.canBeUsed()) {
					sender.sendMessage(prefix + ChatColor.RED + "Es ist ein Problem aufgetreten, möglicherweise ist die Config fehlerhaft!");
					return true;
				}
				
				// Filer reports a read or parse failure as -1 and a missing file for this year as
				// 0.
				final int used = Filer.getUsedPresents(p);
				if (used == -1) {
					sender.sendMessage(prefix + ChatColor.RED + "Es ist ein unbekannter Fehler aufgetreten!");
					return true;
				}
				
				if (canReceivePresents()) {
					if (used < config.getYearlyPresents()) {
						// Checked before Filer.getPresent so a full inventory does not use up one
						// of the year's presents.
						if (p.getInventory().firstEmpty() < 0) {
							sender.sendMessage(prefix + ChatColor.RED + "Du hast aktuell kein Platz in deinem Inventar!");
						} else {
							// The count is written first, and the stack is created and added only
							// if that write succeeded.
							if (Filer.getPresent(p)) {
								config.getItemChances().ifPresentOrElse(items -> {
									items.createRandomStack().ifPresentOrElse(stack -> {
										p.getInventory().addItem(stack);
										sender.sendMessage(prefix + ChatColor.GREEN + "Du hast ein Geschenk erhalten!");
									}, () -> sender.sendMessage(prefix + ChatColor.RED + "Es ist ein Problem aufgetreten, möglicherweise ist die Config fehlerhaft!"));
								}, () -> sender.sendMessage(prefix + ChatColor.RED + "Es ist ein Problem aufgetreten, möglicherweise ist die Config fehlerhaft!"));
							} else {
								sender.sendMessage(prefix + ChatColor.RED + "Es ist ein unbekannter Fehler aufgetreten!");
							}
						}
					} else {
						sender.sendMessage(prefix + ChatColor.RED + "Du hast deine freien Geschenke für dieses Jahr bereits erhalten!");
					}
				} else {
					// Outside the window, a month other than December gets one message and 1–23
					// December gets the other.
					if (!isDecember()) {
						p.sendMessage(prefix + ChatColor.RED + "Das geht nur im Dezember!");
					} else {
						p.sendMessage(prefix + ChatColor.RED + "Du kannst nur vom 24. Dezember bis zum 31. Dezember deine Geschenke erhalten!");
					}
				}
			} else {
				sender.sendMessage(prefix + ChatColor.RED + "Du darfst diesen Befehl nicht verwenden!");
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Return if a player can open new presents and receive them.
	 * 
	 * @return
	 */
	private boolean canReceivePresents() {
		return isAllowedToOpen();
	}
	
	/**
	 * Returns if there is December yet.
	 * 
	 * @return
	 */
	private static boolean isDecember() {
		// Read from the current date in the JVM's default time zone, like the year used by Filer.
		final int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
		if (month == 12) return true;
		return false;
	}
	
	/**
	 * Returns if it is between the 24th and the 31st of December.
	 * 
	 * @return
	 */
	private static boolean isAllowedToOpen() {
		// Example: 24 December passes, while 23 December or 24 November fails.
		final int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
		if (isDecember())
			if (day >= 24  && day <= 31)
				return true;
		return false;
	}

}
