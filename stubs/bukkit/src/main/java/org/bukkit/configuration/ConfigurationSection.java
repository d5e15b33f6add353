// Stand-in for the Bukkit API's org.bukkit.configuration.ConfigurationSection: nested values reached by paths
// whose parts are separated by dots.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values = new LinkedHashMap<>();

	/** Every key of this section; with deep, also the paths of the keys of its sections. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof ConfigurationSection)
				for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true))
					keys.add(entry.getKey() + "." + key);
		}
		return keys;
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return values.get(path);
		Object section = values.get(path.substring(0, dot));
		return section instanceof ConfigurationSection ? ((ConfigurationSection) section).get(path.substring(dot + 1))
				: null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** Sets a value, a null removing it; a Map becomes a section. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
			// Setting null under a missing section still creates it here; Bukkit returns without
			// creating one.
			if (section == null)
				section = createSection(path.substring(0, dot));
			section.set(path.substring(dot + 1), value);
		} else if (value == null) {
			values.remove(path);
		} else if (value instanceof Map) {
			ConfigurationSection section = createSection(path);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
				section.set(String.valueOf(entry.getKey()), entry.getValue());
		} else {
			values.put(path, value);
		}
	}

	/** A new empty section at this path, replacing what was there. */
	public ConfigurationSection createSection(String path) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			set(path, new LinkedHashMap<>());
			return getConfigurationSection(path);
		}
		ConfigurationSection section = new ConfigurationSection();
		values.put(path, section);
		return section;
	}

	/** The values as plain maps, for YAML. */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : values.entrySet())
			map.put(entry.getKey(), entry.getValue() instanceof ConfigurationSection
					? ((ConfigurationSection) entry.getValue()).toMap() : entry.getValue());
		return map;
	}
}
