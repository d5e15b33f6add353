// Stand-in for the Bukkit API's org.bukkit.NamespacedKey: a namespace (a plug-in's name or minecraft) and a key.
package org.bukkit;

import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	private final String namespace;
	private final String key;

	private NamespacedKey(String namespace, String key) {
		this.namespace = namespace;
		this.key = key;
	}

	/**
	 * Accepts any key text, unlike Bukkit, which throws on characters outside a-z0-9._-/.
	 */
	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(), key.toLowerCase());
	}

	public static NamespacedKey minecraft(String key) {
		return new NamespacedKey("minecraft", key);
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NamespacedKey && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, key);
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
