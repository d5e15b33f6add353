/*
 * Static helpers used across the plugin: finding players, turning crafting grids into comparable
 * strings, granting or revoking the plugin permission both on a live player and in stored data,
 * reloading configuration and crafts, and detecting the server version and its internal package
 * name. The version helpers feed FeatureSupport and the reflection code in versions_support, and
 * they recompute their answer on every call. Several methods construct loader or writer objects
 * only for their constructors and discard the instance.
 */
package me.alvavex.crafter.utils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.craft.CraftsLoader;
import me.alvavex.crafter.load.ConfigLoader;
import me.alvavex.crafter.load.PermissionLoader;
import me.alvavex.crafter.versions_support.AttributeSupport;
import me.alvavex.crafter.versions_support.FeatureSupport;
import me.alvavex.crafter.versions_support.ItemDataContainerSupport;
import me.alvavex.crafter.versions_support.Version;
import me.alvavex.crafter.write.PermissionWriter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class Utils {
	
	/**
	 * Get an offline player with his name
	 * @param playerName
	 * @return OfflinePlayer object
	 */
	public static OfflinePlayer getOfflinePlayer(final String playerName) {
		// Checks the known offline players in turn and returns the first exact, case-sensitive
		// name match, or null when none matches.
		for(OfflinePlayer p :  Bukkit.getOfflinePlayers()) {
			// A player whose name is unknown has a null name, so the call is made on playerName.
			if(playerName.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Get permissions from a player
	 * @param player
	 * @return a permissions list
	 */
	public static PermissionAttachment getPlayerPermissions(final Player player) {
		// Each call adds a new attachment to the player.
		return player.addAttachment(Crafter.PLUGIN_INSTANCE);
	}
	
	/**
	 * Concatenates the type names of the items in array order with no separator, an empty (null)
	 * slot counting as AIR, so the result depends on slot order. For example, [STICK, null, STONE]
	 * gives "STICKAIRSTONE".
	 */
	public static String buildCraftStr(final ItemStack[] items) {
		String recipeStr = "";
		for(ItemStack item : items) {
			if(item != null) {
				// A non-null item whose type is null adds nothing, so that slot leaves no trace in
				// the string.
				if(item.getType() != null) {
					recipeStr += item.getType().toString();
				}
			} else {
				recipeStr += Material.AIR.toString();
			}
		}
		return recipeStr;
	}
	
	/**
	 * Uses the same concatenation as the ItemStack overload, a null slot counting as AIR there too,
	 * so both forms of a recipe produce comparable strings.
	 */
	public static String buildCraftStr(final Material[] materials) {
		String recipeStr = "";
		for(Material material : materials) {
			recipeStr += (material != null ? material : Material.AIR).toString();
		}
		return recipeStr;
	}
	
	/**
	 * One key per slot, in slot order, read from each item's stored data under the NAME key, so
	 * the list lines up position by position with the grid.
	 */
	public static List<String> buildIngredientsKeys(final ItemStack[] items) {
		final List<String> ingredientsKeys = new ArrayList<>();
		for(final ItemStack item : items) {
			ingredientsKeys.add(ItemDataContainerSupport.loadDataAsString(item, ItemDataContainerSupport.Key.NAME));
		}
		return ingredientsKeys;
	}
	
	/**
	 * Delete the current configuration file and write a default one
	 */
	public static void writeDefaultConfig() {
		// The boolean from delete is not checked; the ConfigLoader is only constructed after the
		// delete attempt, and the instance is discarded.
		File configFile = new File(Crafter.PLUGIN_INSTANCE.getDataFolder(), "config.yml");
		configFile.delete();
		new ConfigLoader();
	}
	

	
	/**
	 * Reload plugin configuration, reset server recipes and load the crafts again
	 * @param plugin : plugin main class
	 */
	public static void loadConfig(final Plugin plugin) {
		// The configuration is reread and resetRecipes restores the server's default recipe list
		// before CraftsLoader is constructed, so crafts from an earlier load are cleared first.
		plugin.reloadConfig();
		Bukkit.resetRecipes();
		new CraftsLoader();
	}
	
	/**
	 * Grant permission to a player
	 * @param player
	 * @param offPlayer
	 * @return if permission has been granted
	 */
	public static boolean givePlayerPermission(final Player player, final OfflinePlayer offPlayer) {
		// The stored state for the player's UUID decides the result: an already granted player
		// returns false and nothing changes. player is null for someone offline, so only the
		// stored entry is written; an online player also gets a new attachment so the change takes
		// effect at once.
		PermissionLoader permLoader = new PermissionLoader(offPlayer.getUniqueId().toString(), false);
		if(permLoader.isGranted()) return false;
		
		if(player != null) {
			PermissionAttachment perms = getPlayerPermissions(player);
			perms.setPermission(Crafter.PERMISSION, true);
		}
		new PermissionWriter(offPlayer.getUniqueId().toString(), Crafter.PERMISSION, true);
		return true;
	}
	
	/**
	 * Remove permission from a player
	 * @param player
	 * @param offPlayer
	 * @return if permission has been removed
	 */
	public static boolean removePlayerPermission(final Player player, final OfflinePlayer offPlayer) {
		// Mirrors givePlayerPermission: returns false without changes when the stored state is not
		// granted, otherwise sets the permission to false on a fresh attachment for an online
		// player and writes false to storage.
		PermissionLoader permLoader = new PermissionLoader(offPlayer.getUniqueId().toString(), false);
		if(!permLoader.isGranted()) return false;
		
		if(player != null) {
			PermissionAttachment perms = getPlayerPermissions(player);
			perms.setPermission(Crafter.PERMISSION, false);
		}
		new PermissionWriter(offPlayer.getUniqueId().toString(), Crafter.PERMISSION, false);
		return true;
	}
	
	/**
	 * Maps armor to the slot it is worn in and anything else to HAND, so IRON_BOOTS gives FEET and
	 * STICK gives HAND. Materials that exist only on some versions are read by name through
	 * reflection; each such getField sits behind a FeatureSupport check joined with && or chosen
	 * by ?:, so it only runs when that check passes. GOLDEN servers use GOLDEN_ names, others
	 * GOLD_. A reflection failure prints the trace and also falls through to HAND.
	 */
	public static EquipmentSlot getEquipmentSlot(ItemStack stack) {
		Material material = stack.getType();
		
		try {
			if((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.NETHERITE)
					&& material == Material.class.getField("NETHERITE_HELMET").get(null))
					|| material == Material.DIAMOND_HELMET
					|| ((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.GOLDEN)
					? (material == Material.class.getField("GOLDEN_HELMET").get(null))
					: (material == Material.class.getField("GOLD_HELMET").get(null)))) 
					|| material == Material.IRON_HELMET
					|| material == Material.CHAINMAIL_HELMET
					|| material == Material.LEATHER_HELMET) return EquipmentSlot.HEAD;
			
			else if((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.NETHERITE)
					&& material == Material.class.getField("NETHERITE_CHESTPLATE").get(null))
					|| (FeatureSupport.isFeatureSupported(FeatureSupport.Feature.ELYTRA)
					&& material == Material.class.getField("ELYTRA").get(null))
					|| material == Material.DIAMOND_CHESTPLATE
					|| ((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.GOLDEN))
					? (material == Material.class.getField("GOLDEN_CHESTPLATE").get(null))
					: (material == Material.class.getField("GOLD_CHESTPLATE").get(null)))
					|| material == Material.IRON_CHESTPLATE
					|| material == Material.CHAINMAIL_CHESTPLATE
					|| material == Material.LEATHER_CHESTPLATE) return EquipmentSlot.CHEST;
			
			else if((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.NETHERITE)
					&& material == Material.class.getField("NETHERITE_LEGGINGS").get(null))
					|| material == Material.DIAMOND_LEGGINGS
					|| ((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.GOLDEN))
					? (material == Material.class.getField("GOLDEN_LEGGINGS").get(null))
					: (material == Material.class.getField("GOLD_LEGGINGS").get(null)))
					|| material == Material.IRON_LEGGINGS
					|| material == Material.CHAINMAIL_LEGGINGS
					|| material == Material.LEATHER_LEGGINGS) return EquipmentSlot.LEGS;
			
			else if((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.NETHERITE)
					&& material == Material.class.getField("NETHERITE_BOOTS").get(null))
					|| material == Material.DIAMOND_BOOTS
					|| ((FeatureSupport.isFeatureSupported(FeatureSupport.Feature.GOLDEN))
					? (material == Material.class.getField("GOLDEN_BOOTS").get(null))
					: (material == Material.class.getField("GOLD_BOOTS").get(null)))
					|| material == Material.IRON_BOOTS
					|| material == Material.CHAINMAIL_BOOTS
					|| material == Material.LEATHER_BOOTS) return EquipmentSlot.FEET;
		} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
			e.printStackTrace();
		}
		
		return EquipmentSlot.HAND;
	}
	
	/**
	 * The key is the name the attribute was created with, such as GENERIC_MAX_HEALTH. The map is
	 * rebuilt on every call, and a name not listed returns null.
	 */
	public static String getAttributeDisplayName(AttributeSupport attribute) {
		String attributeName = attribute.getName();
		Map<String, String> attributesNames = new HashMap<>();
		attributesNames.put("GENERIC_ARMOR", "Armor");
		attributesNames.put("GENERIC_ARMOR_TOUGHNESS", "Armor Toughness");
		attributesNames.put("GENERIC_ATTACK_DAMAGE", "Attack Damage");
		attributesNames.put("GENERIC_ATTACK_KNOCKBACK", "Attack Knockback");
		attributesNames.put("GENERIC_ATTACK_SPEED", "Attack Speed");
		attributesNames.put("GENERIC_FLYING_SPEED", "Flying Speed");
		attributesNames.put("GENERIC_FOLLOW_RANGE", "Mob Follow Range");
		attributesNames.put("GENERIC_KNOCKBACK_RESISTANCE", "Knockback Resistance");
		attributesNames.put("GENERIC_LUCK", "Luck");
		attributesNames.put("GENERIC_MAX_HEALTH", "Max Health");
		attributesNames.put("GENERIC_MOVEMENT_SPEED", "Speed");
		attributesNames.put("HORSE_JUMP_STRENGTH", "Horse Jump Strength");
		attributesNames.put("ZOMBIE_SPAWN_REINFORCEMENTS", "Zombie Reinforcements");
	
		return attributesNames.get(attributeName);
	}
	
	/**
	 * The version text is cut at its first '-', so "1.12.2-suffix" becomes "1.12.2" and matches
	 * the 1.12 branch. Prefixes are tested in order and the first match wins; no match returns
	 * null. Text with no '-' makes indexOf return -1 and substring throw.
	 */
	public static final Version getServerVersion() {
		String version = Bukkit.getServer().getBukkitVersion();
		version = version.substring(0, version.indexOf("-"));
		
		if(version.startsWith("1.8")) {
			return Version.V1_8;
		} else if(version.startsWith("1.9")) {
			return Version.V1_9;
		} else if(version.startsWith("1.10")) {
			return Version.V1_10;
		} else if(version.startsWith("1.11")) {
			return Version.V1_11;
		} else if(version.startsWith("1.12")) {
			return Version.V1_12;
		} else if(version.startsWith("1.13")) {
			return Version.V1_13;
		} else if(version.startsWith("1.14")) {
			return Version.V1_14;
		} else if(version.startsWith("1.15")) {
			return Version.V1_15;
		} else if(version.startsWith("1.16")) {
			return Version.V1_16;
		}
		
		return null;
	}
	
	/**
	 * GENERIC_MAX_HEALTH splits into GENERIC, MAX, HEALTH and gives "generic.maxHealth": first
	 * part lowercased, a dot, second part lowercased, then each later part with its first letter
	 * kept and the rest lowercased. The name needs at least one underscore, since parts[1] is read
	 * unconditionally.
	 */
	public static String convertAttributeName(String name) {
		String[] parts = name.split("_");
		name = parts[0].toLowerCase();
		name += ".";
		name += parts[1].toLowerCase();
		
		for(int i = 2; i < parts.length; i++) {
			name += parts[i].substring(0, 1) + parts[i].substring(1).toLowerCase();
		}
		
		return name;
	}
	
	/**
	 * Opens the jar that holds the Bukkit classes and takes the first entry under
	 * net/minecraft/server/ other than that folder itself. Returns null when that location is not
	 * a plain file, when no entry matches, or after an IOException.
	 */
	public static final String getNMSPackageName() {
		final File file = new File(URI.create(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toString()));
		JarFile jar;
		try {
			if(!file.isFile()) return null;
			jar = new JarFile(file);
			final Enumeration<JarEntry> entries = jar.entries();
			
			while(entries.hasMoreElements()) {
				final String name = entries.nextElement().getName();
				
				// The first matching entry is taken to be the package folder; skipping the 8
				// characters of "/server/" and the trailing '/' turns "net/minecraft/server/abc/"
				// into "abc".
				if(name.startsWith("net/minecraft/server/") && !name.equals("net/minecraft/server/")) {
					jar.close();
					//path net/minecraft/server/PACKAGE/
					return name.substring(name.indexOf("/server/") + 8, name.length() - 1);
				}
			}
			jar.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
