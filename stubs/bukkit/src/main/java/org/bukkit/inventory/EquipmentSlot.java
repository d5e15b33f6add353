// Stand-in for the Bukkit API's org.bukkit.inventory.EquipmentSlot, in the server's order.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
