/*
 * Fetches the latest version string of a resource without blocking the server thread and returns
 * it through a CompletableFuture that the caller chains on.
 */
package de.ixririx.presents;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Provides an easy method to use the spigot/SpigotMC API for getting version information of free available resources.
 */
final class UpdateChecker {
	
	private JavaPlugin plugin;
	private int resourceId;
	
	public UpdateChecker(final JavaPlugin plugin, final int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}
	
	public final CompletableFuture<String> getVersion() {
		final CompletableFuture<String> fut = new CompletableFuture<String>();
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			// The base URL comes from the system property presents.update-url, or the SpigotMC
			// default, with the resource id appended. The first whitespace-separated token of the
			// response becomes the result, and an IOException completes the future exceptionally.
			try (
					final InputStream inputStream = new URL(System.getProperty("presents.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId).openStream();
					final Scanner scanner = new Scanner(inputStream);
			) {
				if (scanner.hasNext()) {
					fut.complete(scanner.next());
				}
			} catch (final IOException exception) {
				fut.completeExceptionally(exception);
			}
		});
		return fut;
	}
	
}
