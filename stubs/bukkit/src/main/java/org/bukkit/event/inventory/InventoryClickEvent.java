// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryClickEvent: a click on a slot with an item
// (or nothing) on the cursor.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final HumanEntity whoClicked;
	private final InventoryType.SlotType slotType;
	private final ItemStack currentItem;
	private final ItemStack cursor;

	public InventoryClickEvent(HumanEntity whoClicked, InventoryType.SlotType slotType, ItemStack currentItem,
			ItemStack cursor) {
		this.whoClicked = whoClicked;
		this.slotType = slotType;
		this.currentItem = currentItem;
		this.cursor = cursor;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public ItemStack getCursor() {
		return cursor;
	}
}
