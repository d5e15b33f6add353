/*
 * Reads each top-level entry under the plugin config's "crafts" section into a CustomCraft and
 * hands each fully valid one to a CraftGenerator. For each entry it reads, in order, the name,
 * permission, amount and ingredient keys, then the result material with its attributes, enchants
 * and potion effects, then the nine-slot model. A missing or unknown material, a missing craft or
 * model section, or a bad model character logs a SEVERE error and drops that entry. All the work
 * happens in the constructor, so creating the object is what loads the recipes.
 */
package me.alvavex.crafter.craft;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.log.Logger;
import me.alvavex.crafter.utils.Utils;
import me.alvavex.crafter.versions_support.AttributeSupport;
import me.alvavex.crafter.versions_support.EnchantmentSupport;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

/**
 * The Logger base is given the name "CraftsLoader" and supplies the log method used for progress
 * and error messages.
 */
public class CraftsLoader extends Logger {
	private Map<String, String> recipes = new HashMap<String, String>();
	public CraftsLoader(){
		super("CraftsLoader");
		Plugin plugin = Crafter.PLUGIN_INSTANCE;
		super.log(Level.INFO, "Loading recipes...");
		FileConfiguration config = plugin.getConfig();
		ConfigurationSection craftsSection = config.getConfigurationSection("crafts");
		// getKeys(true) also returns nested paths such as "sword.material" next to "sword"; the
		// dot check below keeps only the top-level names, so each craft is handled once.
		for (String craftName : craftsSection.getKeys(true)) {
			CustomCraft craft = new CustomCraft();
			craft.key = craftName;
			if(!craftName.contains(".")) {
				ConfigurationSection itemSection = craftsSection.getConfigurationSection(craftName);
				// Name, permission and amount are optional; when one is absent the CustomCraft
				// default stays, so the amount stays 1.
				if (itemSection.contains("name"))
					craft.name = itemSection.getString("name");
				if (itemSection.contains("permission"))
					craft.permission = itemSection.getString("permission");
				if (itemSection.contains("amount"))
					craft.amount = itemSection.getInt("amount");
				if(itemSection.contains("keys")) {
					// Keys are separated by single spaces, and a "null" token in any letter case
					// becomes a null entry, so "a NULL b" yields [a, null, b].
					for(String key : itemSection.getString("keys").split(" "))
						if(key.equalsIgnoreCase("null"))
							craft.ingredientsKeys.add(null);
						else
							craft.ingredientsKeys.add(key);
				}
				if (itemSection.contains("material")) {
					// An unknown material name is logged and its craft skipped, as a missing part is.
					craft.result_material = Material.getMaterial(itemSection.getString("material").toUpperCase());
					if (craft.result_material == null) {
						reportError("Unknown material " + itemSection.getString("material") + " for " + craftName + " !");
						continue;
					}
					// Attributes, enchants and potion effects are optional; each child key becomes
					// one map entry whose value is the number configured under it.
					if (itemSection.contains("attributes")) {
						ConfigurationSection attrSection = itemSection.getConfigurationSection("attributes");
						for (String attr : attrSection.getKeys(true))
							craft.attrs.put(new AttributeSupport(attr), attrSection.getDouble(attr));
					}
					if (itemSection.contains("enchants")) {
						ConfigurationSection enchSection = itemSection.getConfigurationSection("enchants");
						for (String ench : enchSection.getKeys(true))
							craft.enchants.put(EnchantmentSupport.getByName(ench), enchSection.getInt(ench));
					}
					if (itemSection.contains("potion_effects")) {
						ConfigurationSection potionsSection = itemSection.getConfigurationSection("potion_effects");
						// Each level is stored one lower than written, so a configured 2 is stored
						// as 1.
						for (String potionEffect : potionsSection.getKeys(true))
							craft.potionEffects.put(PotionEffectType.getByName(potionEffect), potionsSection.getInt(potionEffect) - 1);
					}
					if (itemSection.contains("craft")) {
						ConfigurationSection craftSection = itemSection.getConfigurationSection("craft");
						if (craftSection.contains("model")) {
							String model = craftSection.getString("model");
							boolean allFound = true;
							int materialIndex = 0;
							// Each model character fills the next grid slot, with '_' meaning an
							// empty slot; a model longer than 9 characters drops the craft, as does
							// an unknown material.
							for (char c : model.toCharArray()) {
								if(materialIndex == craft.materials.length) {
									reportError("Model of craft " + craftName + " is longer than 9 characters !");
									allFound = false;
									break;
								}
								if(c == '_') {
									craft.materials[materialIndex] = Material.AIR;
								}else if (craftSection.contains(c + "")) {
									craft.materials[materialIndex] = Material
									                .getMaterial(craftSection.getString(c + "").toUpperCase());
									if (craft.materials[materialIndex] == null) {
										reportError("Unknown material " + craftSection.getString(c + "") + " for character " + c
										                + " from craft of " + craftName + " !");
										allFound = false;
										break;
									}
								} else {
									reportError("No material specified for character " + c + " from craft of "
									                + craftName + " !");
									allFound = false;
									break;
								}
								materialIndex++;
							}
							// The inner loop has ended here, so this continue moves the outer loop
							// on to the next entry, and a failed model never reaches the recipe
							// string or the generator.
							if (!allFound)
								continue;
							// The recipe string is built from all 9 slots, so slots the model did
							// not reach count as AIR in it, as empty grid slots do.
							craft.recipeStr = Utils.buildCraftStr(craft.materials);
							// Only reached once the model filled its slots without error and the
							// recipe string has been built from them.
							new CraftGenerator(craft, false);
						} else
							reportError("No model specified for craft of " + craftName + " !");
					} else
						reportError("No craft specified for " + craftName + " !");
				} else
					reportError("No material specified for " + craftName + " !");
			}
		}
	}

	/**
	 * Every load problem passes through here and is logged at SEVERE under the name given to the
	 * Logger base.
	 */
	private void reportError(String error) {
		super.log(Level.SEVERE, error);
	}
	public Map<String, String> getRecipes(){
		return recipes;
	}

}
