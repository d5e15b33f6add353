// Stand-in for the Bukkit API's org.bukkit.persistence.PersistentDataContainer: values stored on an item under
// namespaced keys.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer implements Cloneable {
	private Map<NamespacedKey, Object> values = new LinkedHashMap<>();

	public void set(NamespacedKey key, PersistentDataType type, Object value) {
		values.put(key, value);
	}

	/** Null when nothing of that type is stored under the key. */
	public Object get(NamespacedKey key, PersistentDataType type) {
		Object value = values.get(key);
		// A value of another type gives null here; Bukkit throws.
		return type.getComplexType().isInstance(value) ? value : null;
	}

	@Override
	public PersistentDataContainer clone() {
		PersistentDataContainer copy = new PersistentDataContainer();
		copy.values = new LinkedHashMap<>(values);
		return copy;
	}

	@Override
	public String toString() {
		return values.isEmpty() ? "" : " data=" + values;
	}
}
