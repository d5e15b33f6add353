// Stand-in for the Bukkit API's org.bukkit.inventory.meta.ItemMeta: display name, lore, flags, enchantments,
// attribute modifiers and persistent data of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();
	private PersistentDataContainer data = new PersistentDataContainer();

	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(List.of(itemFlags));
	}

	public void removeItemFlags(ItemFlag... itemFlags) {
		flags.removeAll(List.of(itemFlags));
	}

	public boolean hasItemFlag(ItemFlag flag) {
		return flags.contains(flag);
	}

	/** With ignoreLevelRestriction false, a level above the enchantment's maximum is refused. */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		// Bukkit also refuses a level below the enchantment's start level; this stub checks only
		// the maximum, so levels of 0 or less are stored.
		if (!ignoreLevelRestriction && level > enchantment.getMaxLevel())
			return false;
		enchants.put(enchantment, level);
		return true;
	}

	public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
		// Bukkit throws when a modifier with the same UUID is already applied; this stub just
		// appends it.
		modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
		return true;
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return data;
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			copy.flags = EnumSet.copyOf(flags);
			copy.enchants = new LinkedHashMap<>(enchants);
			copy.modifiers = new LinkedHashMap<>();
			modifiers.forEach((attribute, list) -> copy.modifiers.put(attribute, new ArrayList<>(list)));
			copy.data = data.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : " name=" + displayName) + (lore == null ? "" : " lore=" + lore)
				+ (enchants.isEmpty() ? "" : " enchants=" + enchants) + (flags.isEmpty() ? "" : " flags=" + flags)
				+ (modifiers.isEmpty() ? "" : " modifiers=" + modifiers) + data;
	}
}
