// Stand-in for the Bukkit API's org.bukkit.event.enchantment.EnchantItemEvent: an item about to be enchanted.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {
	private final ItemStack item;

	public EnchantItemEvent(Player enchanter, ItemStack item) {
		// The enchanter is dropped; Bukkit's event keeps it.
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}
}
