// Stand-in for the Bukkit API's org.bukkit.inventory.CraftingInventory: a workbench, slot 0 the result and 1 to 9
// the grid. As in Bukkit, an empty slot holds null, and AIR put into a slot leaves it empty.
package org.bukkit.inventory;

import org.bukkit.Material;

public class CraftingInventory extends Inventory {
	public CraftingInventory() {
		super(10);
	}

	@Override
	public void setItem(int index, ItemStack item) {
		super.setItem(index, item == null || item.getType() == Material.AIR ? null : item);
	}

	public ItemStack getResult() {
		return getItem(0);
	}

	public void setResult(ItemStack result) {
		setItem(0, result);
	}
}
