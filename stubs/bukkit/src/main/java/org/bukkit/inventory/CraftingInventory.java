// Stand-in for the Bukkit API's org.bukkit.inventory.CraftingInventory: a workbench, slot 0 the result and 1 to 9
// the grid, empty slots holding AIR.
package org.bukkit.inventory;

import org.bukkit.Material;

public class CraftingInventory extends Inventory {
	public CraftingInventory() {
		super(10);
		for (int i = 0; i < 10; i++)
			setItem(i, null);
	}

	@Override
	public void setItem(int index, ItemStack item) {
		super.setItem(index, item == null ? new ItemStack(Material.AIR) : item);
	}

	public ItemStack getResult() {
		return getItem(0);
	}

	public void setResult(ItemStack result) {
		setItem(0, result);
	}
}
