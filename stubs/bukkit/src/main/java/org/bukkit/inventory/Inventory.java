// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory: numbered slots of item stacks.
package org.bukkit.inventory;

public class Inventory {
	protected final ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}
}
