// Stand-in for the Bukkit API's org.bukkit.entity.HumanEntity: a named entity with an inventory and the workbench
// it has open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity {
	private final String name;
	private final UUID uuid;
	private final PlayerInventory inventory = new PlayerInventory();
	private CraftingInventory workbench;

	/** The UUID comes from the name, as on a server in offline mode. */
	public HumanEntity(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The location is not used: the workbench opens wherever the entity is. */
	public void openWorkbench(Location location, boolean force) {
		// force is ignored too; Bukkit without force needs a workbench block there.
		workbench = new CraftingInventory();
	}

	/** The open workbench, or null. */
	public CraftingInventory getWorkbench() {
		return workbench;
	}

	public void closeWorkbench() {
		workbench = null;
	}

	public abstract boolean hasPermission(String node);
}
