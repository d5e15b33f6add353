// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: the plugin.yml of a plug-in jar.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	public String getName() {
		// A missing key gives "null" here; Bukkit rejects such a plugin.yml.
		return String.valueOf(values.get("name"));
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		return String.valueOf(values.get("main"));
	}

	/** Each command's name with its settings (usage, description). */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = values.get("commands");
		return commands == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) commands;
	}
}
