/*
 * Mutable holder for one configured craft, filled field by field by the loader and then passed on
 * to the craft generator.
 */
package me.alvavex.crafter.craft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.alvavex.crafter.versions_support.AttributeSupport;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;

public class CustomCraft {

	public String recipeStr = "";
	public String name;
	public String permission;
	public String key;
	public Material result_material;
	/**
	 * Nine grid slots filled in model order, where AIR marks an empty slot and slots past the end
	 * of a short model stay null.
	 */
	public Material[] materials = new Material[9];
	/**
	 * May hold null entries, one for each "null" token in the configured keys.
	 */
	public List<String> ingredientsKeys = new ArrayList<String>();
	public int amount = 1;
	public Map<AttributeSupport, Double> attrs = new HashMap<AttributeSupport, Double>();
	public Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
	/**
	 * Each level is stored one below the level written in the configuration.
	 */
	public Map<PotionEffectType, Integer> potionEffects = new HashMap<PotionEffectType, Integer>();
}
