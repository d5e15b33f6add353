// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerItemHeldEvent: the held hotbar slot changes.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {
	private final int previousSlot;
	private final int newSlot;

	public PlayerItemHeldEvent(Player player, int previousSlot, int newSlot) {
		super(player);
		this.previousSlot = previousSlot;
		this.newSlot = newSlot;
	}

	public int getPreviousSlot() {
		return previousSlot;
	}

	public int getNewSlot() {
		return newSlot;
	}
}
