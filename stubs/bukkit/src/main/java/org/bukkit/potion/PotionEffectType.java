// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectType: the 1.16 effect types, found by their name.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

	static {
		String[] names = { "SPEED", "SLOW", "FAST_DIGGING", "SLOW_DIGGING", "INCREASE_DAMAGE", "HEAL", "HARM", "JUMP",
				"CONFUSION", "REGENERATION", "DAMAGE_RESISTANCE", "FIRE_RESISTANCE", "WATER_BREATHING", "INVISIBILITY",
				"BLINDNESS", "NIGHT_VISION", "HUNGER", "WEAKNESS", "POISON", "WITHER", "HEALTH_BOOST", "ABSORPTION",
				"SATURATION", "GLOWING", "LEVITATION", "LUCK", "UNLUCK", "SLOW_FALLING", "CONDUIT_POWER",
				"DOLPHINS_GRACE", "BAD_OMEN", "HERO_OF_THE_VILLAGE" };
		for (String name : names)
			BY_NAME.put(name, new PotionEffectType(name));
	}

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	/** Null for an unknown name. */
	public static PotionEffectType getByName(String name) {
		// A null name throws a NullPointerException here, where Bukkit's getByName checks it and
		// throws an IllegalArgumentException.
		return BY_NAME.get(name.toUpperCase());
	}

	public String getName() {
		return name;
	}
}
