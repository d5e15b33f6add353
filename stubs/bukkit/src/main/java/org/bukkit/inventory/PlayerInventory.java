// Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory: slots 0-8 the hotbar, 9-35 the rest,
// 36-39 boots, leggings, chestplate and helmet; an empty slot is null.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private int heldItemSlot = 0;

	public PlayerInventory() {
		super(40);
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		// No range check; Bukkit refuses a slot outside 0-8.
		heldItemSlot = slot;
	}

	/** An AIR stack when the hand is empty. */
	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(heldItemSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	/** The first empty slot below the armor slots, or -1. */
	public int firstEmpty() {
		for (int i = 0; i < 36; i++)
			if (getItem(i) == null)
				return i;
		return -1;
	}
}
