// Stand-in for the Bukkit API's org.bukkit.OfflinePlayer: a player who joined once, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	/** The online player, or null when not connected. */
	Player getPlayer();
}
