/* Stand-in of the Bukkit API (stubs/): enables and disables the plug-in and hands events to its listeners. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	
	private final Set<JavaPlugin> enabled = new HashSet<JavaPlugin>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();
	
	public void enablePlugin(final JavaPlugin plugin) {
		if (enabled.add(plugin))
			plugin.onEnable();
	}
	
	public void disablePlugin(final JavaPlugin plugin) {
		if (enabled.remove(plugin)) {
			listeners.values().removeIf(plugin::equals);
			plugin.onDisable();
		}
	}
	
	public boolean isPluginEnabled(final JavaPlugin plugin) {
		return enabled.contains(plugin);
	}
	
	public void registerEvents(final Listener listener, final JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}
	
	/**
	 * Calls every registered @EventHandler method whose parameter takes this event.
	 */
	public void callEvent(final Object event) {
		// Unlike Bukkit, finds only public handlers, calls them in no priority order, and throws a
		// handler's exception instead of logging it.
		for (final Listener listener : listeners.keySet())
			for (final Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (final ReflectiveOperationException e) {
						throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, e);
					}
				}
	}
	
}
