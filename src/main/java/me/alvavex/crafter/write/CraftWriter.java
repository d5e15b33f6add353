/*
 * Writes one custom recipe into the plugin config under "crafts", in the section named by the
 * recipe key, then saves the config. It stores the result material, the space-joined ingredient
 * keys, optional name and permission, and the amount. Under "craft" it stores the shape and one
 * entry per symbol. Attribute, enchant and potion sections are added only when the recipe has
 * entries for them.
 */
package me.alvavex.crafter.write;

import java.util.Map;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.craft.CustomCraft;
import me.alvavex.crafter.versions_support.AttributeSupport;
import me.alvavex.crafter.versions_support.EnchantmentSupport;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffectType;

public class CraftWriter {
	
	public CraftWriter(CustomCraft recipe, Map<Material, Character> ingredients, String modelStr){

		FileConfiguration config = Crafter.PLUGIN_INSTANCE.getConfig();

		ConfigurationSection craftsSection = config.getConfigurationSection("crafts");
		
		// createSection replaces any section already under this key, so rewriting a recipe
		// overwrites it.
		ConfigurationSection crafts_itemSection = craftsSection.createSection(recipe.key);
		
		crafts_itemSection.set("material", recipe.result_material.toString());
		
		String keysStr = "";
		
		// Keys are joined with single spaces and no trailing space, e.g. ["a","b","c"] gives "a b
		// c".
		for(int i = 0; i < recipe.ingredientsKeys.size(); i++) {
			
			if(i != recipe.ingredientsKeys.size() - 1) keysStr += recipe.ingredientsKeys.get(i) + " ";
			else keysStr += recipe.ingredientsKeys.get(i);
			
		}
		
		crafts_itemSection.set("keys", keysStr);
		
		if(recipe.name != null) crafts_itemSection.set("name", recipe.name);
		if(recipe.permission != null) crafts_itemSection.set("permission", recipe.permission);
		
		crafts_itemSection.set("amount", recipe.amount);

		ConfigurationSection item_crafts_craftSection = crafts_itemSection.createSection("craft");
		item_crafts_craftSection.set("model", modelStr);

		// When several materials map to the same symbol, only the first one iterated is written.
		for(Material material : ingredients.keySet()) {
			char c = ingredients.get(material);
			if(!item_crafts_craftSection.contains(c + "")) item_crafts_craftSection.set(c + "", material.toString());
		}

		if(recipe.attrs.size() != 0) {
			
			ConfigurationSection crafts_item_attrSection = crafts_itemSection.createSection("attributes");
			
			for(AttributeSupport attr: recipe.attrs.keySet()) {
				crafts_item_attrSection.set(attr.getName(), recipe.attrs.get(attr));
			}
			
		}
		
		if(recipe.enchants.size() != 0) {
			
			ConfigurationSection crafts_item_enchSection = crafts_itemSection.createSection("enchants");
			
			for(Enchantment ench: recipe.enchants.keySet()) {
				crafts_item_enchSection.set(EnchantmentSupport.getName(ench), recipe.enchants.get(ench));
			}
			
		}
		
		if(recipe.potionEffects.size() != 0) {
			
			ConfigurationSection crafts_item_potionsSection = crafts_itemSection.createSection("potion_effects");
			
			// Written as a level : CraftsLoader takes one off to get the amplifier back
			for(PotionEffectType potionEffect: recipe.potionEffects.keySet()) {
				crafts_item_potionsSection.set(potionEffect.getName(), recipe.potionEffects.get(potionEffect) + 1);
			}
			
		}
		
		// Without this save the new section exists only in memory.
		Crafter.PLUGIN_INSTANCE.saveConfig();
		
	}

}
