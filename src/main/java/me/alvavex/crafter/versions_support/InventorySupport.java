/*
 * Returns the item in the main hand, calling getItemInMainHand where MAIN_HAND is supported and
 * getItemInHand otherwise. Both are looked up by name, so only the chosen one must exist; a
 * failure prints the trace and returns null.
 */
package me.alvavex.crafter.versions_support;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventorySupport {
	public static ItemStack getItemInHand(PlayerInventory inventory) {
		try {
			if(FeatureSupport.isFeatureSupported(FeatureSupport.Feature.MAIN_HAND)) {
				return (ItemStack)PlayerInventory.class.getMethod("getItemInMainHand").invoke(inventory); 
			} else {
				return (ItemStack)PlayerInventory.class.getMethod("getItemInHand").invoke(inventory);
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
