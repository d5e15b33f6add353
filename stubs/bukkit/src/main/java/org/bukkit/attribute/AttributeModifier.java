// Stand-in for the Bukkit API's org.bukkit.attribute.AttributeModifier: an amount added to an attribute while the
// item is in its slot.
package org.bukkit.attribute;

import java.util.UUID;

import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {
	public enum Operation {
		ADD_NUMBER
	}

	private final String name;
	private final double amount;
	private final Operation operation;
	private final EquipmentSlot slot;

	public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
		// The UUID is dropped here; Bukkit's modifier keeps it.
		this.name = name;
		this.amount = amount;
		this.operation = operation;
		this.slot = slot;
	}

	@Override
	public String toString() {
		return name + " " + operation + " " + amount + " " + slot;
	}
}
