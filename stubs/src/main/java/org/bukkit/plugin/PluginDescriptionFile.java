/* Stand-in of the Bukkit API (stubs/): a plug-in's plugin.yml, as SnakeYAML reads it. */
package org.bukkit.plugin;

import java.util.Map;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
	
	private final Map<String, Object> yaml;
	
	public PluginDescriptionFile(final Map<String, Object> yaml) {
		this.yaml = yaml;
	}
	
	/**
	 * A missing main gives "null" here; Bukkit rejects the description.
	 */
	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}
	
	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}
	
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
	}
	
	public Map<String, Map<String, Object>> getPermissions() {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Map.of());
	}
	
}
