/*
 * Attaches string values to item stacks under one of the fixed keys and reads them back, choosing
 * between two stores. When FeatureSupport reports the persistent data container available, the
 * value goes into the item meta's container under a key named after the plugin and the Key's
 * string. Otherwise it goes into the shared static containers map, keyed by the item's display
 * name. Reads only find values written through the same path.
 */
package me.alvavex.crafter.versions_support;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import me.alvavex.crafter.Crafter;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class ItemDataContainerSupport {

	/**
	 * Each constant carries the string used as the namespaced key name. The fallback map uses the
	 * constant itself as its key.
	 */
	public enum Key{
		
		NAME("name"),
		POTION_EFFECTS("potions");
		
		private String key;
		
		Key(String key){
			this.key = key;
		}

		public String getKey() {
			return key;
		}
		
	}
	
	/**
	 * Fallback store: display name, then Key, then value. Items with the same display name share
	 * one entry.
	 */
	public static Map<String, Map<Key, String>> containers = new HashMap<String, Map<Key, String>>();
	
	public static ItemStack storeDataAsString(ItemStack item, Key key, String data) {
		
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		if(meta == null) return item;
		
		// Container classes are looked up by name through reflection, so this class never links to
		// them directly when the feature is missing.
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.PERSISTENT_DATA_CONTAINER)) {
			
			try {
				Class<?> namespaceKeyClass = Class.forName("org.bukkit.NamespacedKey");
				Object namespacedKey = namespaceKeyClass.getConstructor(Plugin.class, String.class)
						.newInstance(Crafter.PLUGIN_INSTANCE, key.getKey());
				
				Class<?> persistentDataContainerClass = Class.forName("org.bukkit.persistence.PersistentDataContainer");
				Object persistentDataContainer = ItemMeta.class.getMethod("getPersistentDataContainer").invoke(meta);
				Class<?> persistentDataTypeClass = Class.forName("org.bukkit.persistence.PersistentDataType");
				Object persistentDataTypeString = persistentDataTypeClass.getField("STRING").get(null);
				persistentDataContainerClass.getMethod("set", namespaceKeyClass, persistentDataTypeClass, Object.class)
						.invoke(persistentDataContainer, namespacedKey, persistentDataTypeString, data);
				
				// getItemMeta hands back a copy, so the changed meta must be set back or the
				// container write is lost.
				item.setItemMeta(meta);
			} catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException
					| SecurityException | InvocationTargetException | NoSuchMethodException
					| InstantiationException e) {
				// On any reflection failure the trace is printed and the item is returned without
				// the value.
				e.printStackTrace();
			}
		}else {
			// An existing entry is only updated when the item also hides both attributes and
			// enchants.
			if(containers.containsKey(meta.getDisplayName()) && meta.hasItemFlag(ItemFlag.HIDE_ATTRIBUTES) && meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS)) {
				Map<Key, String> container = containers.get(meta.getDisplayName());
				if(container.containsKey(key)) container.replace(key, data);
				else container.put(key, data);
				containers.replace(meta.getDisplayName(), container);
			}else {
				// Reached for a new name, or for a known name whose item lacks either flag. The
				// old entry for that name is then replaced, dropping its other keys.
				Map<Key, String> container = new HashMap<Key, String>();
				container.put(key, data);
				containers.put(meta.getDisplayName(), container);
			}
			
		}
		
		return item;
		
	}
	
	public static String loadDataAsString(ItemStack item, Key key) {
		
		String data = null;
		
		if(item == null) return null;
		ItemMeta meta = item.getItemMeta();
		if(meta == null) return null;
		
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.PERSISTENT_DATA_CONTAINER)) {
			
			try {
				Class<?> namespaceKeyClass = Class.forName("org.bukkit.NamespacedKey");
				Object namespacedKey = namespaceKeyClass.getConstructor(Plugin.class, String.class)
						.newInstance(Crafter.PLUGIN_INSTANCE, key.getKey());
				
				Class<?> persistentDataContainerClass = Class.forName("org.bukkit.persistence.PersistentDataContainer");
				Object persistentDataContainer = ItemMeta.class.getMethod("getPersistentDataContainer").invoke(meta);
				Class<?> persistentDataTypeClass = Class.forName("org.bukkit.persistence.PersistentDataType");
				Object persistentDataTypeString = persistentDataTypeClass.getField("STRING").get(null);
				// The container's get returns null when nothing is stored under the key, so data
				// stays null.
				data = (String) persistentDataContainerClass.getMethod("get", namespaceKeyClass, persistentDataTypeClass)
						.invoke(persistentDataContainer, namespacedKey, persistentDataTypeString);
				
			} catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException
					| SecurityException | InvocationTargetException | NoSuchMethodException
					| InstantiationException e) {
				e.printStackTrace();
			}
		}else {
			// The same two hide flags are required here. An item without them reads null even if
			// its name has an entry.
			if(containers.containsKey(meta.getDisplayName()) && meta.hasItemFlag(ItemFlag.HIDE_ATTRIBUTES) && meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS)) {
				Map<Key, String> container = containers.get(meta.getDisplayName());
				if(container.containsKey(key)) data = container.get(key);
			}
		}
		
		return data;
		
	}
	
}
