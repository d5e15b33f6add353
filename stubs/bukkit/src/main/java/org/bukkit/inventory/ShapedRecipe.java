// Stand-in for the Bukkit API's org.bukkit.inventory.ShapedRecipe: rows of letters, a space for an empty slot,
// each letter an ingredient type; it matches a 3x3 grid slot by slot.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
	private final ItemStack result;
	private String[] rows;
	private final Map<Character, Material> ingredients = new HashMap<>();

	public ShapedRecipe(NamespacedKey key, ItemStack result) {
		this.result = result.clone();
	}

	public ShapedRecipe shape(String... rows) {
		this.rows = rows;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() {
		return result.clone();
	}

	/** Whether the nine grid slots hold these ingredients where the rows put them. */
	public boolean matches(ItemStack[] grid) {
		for (int i = 0; i < 9; i++) {
			// Only top-left placement matches; the server also accepts the shape shifted or
			// mirrored.
			char key = i / 3 < rows.length && i % 3 < rows[i / 3].length() ? rows[i / 3].charAt(i % 3) : ' ';
			Material wanted = key == ' ' ? Material.AIR : ingredients.get(key);
			if ((grid[i] == null ? Material.AIR : grid[i].getType()) != wanted)
				return false;
		}
		return true;
	}
}
