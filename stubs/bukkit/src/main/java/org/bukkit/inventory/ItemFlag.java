// Stand-in for the Bukkit API's org.bukkit.inventory.ItemFlag: the flags the plug-in sets.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS, HIDE_ATTRIBUTES
}
