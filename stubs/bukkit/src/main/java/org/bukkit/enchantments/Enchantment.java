// Stand-in for the Bukkit API's org.bukkit.enchantments.Enchantment: the 1.16 enchantments, found by their key.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment {
	private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

	static {
		// A fixed table of keys with their maximum levels stands in for the server's enchantment
		// registry, so any key not written here is unknown.
		String[] names = { "protection 4", "fire_protection 4", "feather_falling 4", "blast_protection 4",
				"projectile_protection 4", "respiration 3", "aqua_affinity 1", "thorns 3", "depth_strider 3",
				"frost_walker 2", "binding_curse 1", "soul_speed 3", "sharpness 5", "smite 5", "bane_of_arthropods 5",
				"knockback 2", "fire_aspect 2", "looting 3", "sweeping 3", "efficiency 5", "silk_touch 1",
				"unbreaking 3", "fortune 3", "power 5", "punch 2", "flame 1", "infinity 1", "luck_of_the_sea 3",
				"lure 3", "loyalty 3", "impaling 5", "riptide 3", "channeling 1", "multishot 1", "quick_charge 3",
				"piercing 4", "mending 1", "vanishing_curse 1" };
		for (String name : names) {
			String[] parts = name.split(" ");
			NamespacedKey key = NamespacedKey.minecraft(parts[0]);
			BY_KEY.put(key, new Enchantment(key, Integer.parseInt(parts[1])));
		}
	}

	private final NamespacedKey key;
	private final int maxLevel;

	private Enchantment(NamespacedKey key, int maxLevel) {
		this.key = key;
		this.maxLevel = maxLevel;
	}

	/** Null for an unknown key. */
	public static Enchantment getByKey(NamespacedKey key) {
		return BY_KEY.get(key);
	}

	public NamespacedKey getKey() {
		return key;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	@Override
	public String toString() {
		return key.getKey();
	}
}
