/*
 * Keeps a process-wide registry, in two static maps, from recipe strings to the permission and the
 * ingredient keys of the craft that owns each one.
 */
package me.alvavex.crafter.craft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CraftsRegister {
	private static Map<String, String> recipes = new HashMap<String, String>();
	private static Map<String, List<String>> recipesKeys = new HashMap<String, List<String>>();

	/**
	 * Both maps are written under the same recipe string, so a second craft with the same grid
	 * replaces the first craft's permission and keys.
	 */
	public static void addRecipe(String recipeStr, String permission, List<String> keys) {
		recipes.put(recipeStr, permission);
		recipesKeys.put(recipeStr, keys);
	}

	public static boolean hasRecipe(String recipeStr) {
		return recipesKeys.containsKey(recipeStr);
	}

	/**
	 * Returns null for an unknown recipe string, and also for a craft that was stored with a null
	 * permission.
	 */
	public static String getPermission(String recipeStr) {
		return recipes.get(recipeStr);
	}

	public static List<String> getIngredientsKeys(String recipeStr) {
		return recipesKeys.get(recipeStr);
	}

}
