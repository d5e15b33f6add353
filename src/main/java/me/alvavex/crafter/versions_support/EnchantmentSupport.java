/*
 * Converts between enchantment names and Enchantment objects, using namespaced keys on servers
 * with ENCHANTMENT_KEY and the older name lookup otherwise. Each API call is made by reflection,
 * so only the methods of the chosen branch must exist. On a failed call both methods print the
 * trace and return null.
 */
package me.alvavex.crafter.versions_support;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentSupport {
	public static Enchantment getByName(String name) {
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.ENCHANTMENT_KEY)) {
			try {
				Class namespacedKeyClass = Class.forName("org.bukkit.NamespacedKey");
				// The name is used as given, in the minecraft namespace; only the legacy branch
				// normalizes it, turning "fire aspect" into "FIRE_ASPECT".
				Object key = namespacedKeyClass.getMethod("minecraft", String.class).invoke(null, name);
				return (Enchantment)Enchantment.class.getMethod("getByKey", namespacedKeyClass).invoke(null, key);
			} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		} else {
			try {
				name = name.toUpperCase().replace(" ", "_");
				return (Enchantment)Enchantment.class.getMethod("getByName", String.class).invoke(null, name);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String getName(Enchantment enchantment) {
		if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.ENCHANTMENT_KEY)) {
			try {
				Class namespacedKeyClass = Class.forName("org.bukkit.NamespacedKey");
				Object key = Enchantment.class.getMethod("getKey").invoke(enchantment);
				// Returns the key without its namespace.
				return (String)namespacedKeyClass.getMethod("getKey").invoke(key);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			try {
				return (String)Enchantment.class.getMethod("getName").invoke(enchantment);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
