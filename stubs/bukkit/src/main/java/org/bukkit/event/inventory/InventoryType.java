// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryType and its SlotType.
package org.bukkit.event.inventory;

public enum InventoryType {
	WORKBENCH, PLAYER;

	public enum SlotType {
		ARMOR
	}
}
