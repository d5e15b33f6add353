// Stand-in for the Bukkit API's org.bukkit.Bukkit: hands each static call on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static OfflinePlayer[] getOfflinePlayers() {
		return server.getOfflinePlayers();
	}

	public static Player getPlayer(UUID id) {
		for (Player player : server.getOnlinePlayers())
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}

	public static boolean addRecipe(ShapedRecipe recipe) {
		return server.getRecipes().add(recipe);
	}

	/**
	 * Clears every recipe, whereas Bukkit restores the default vanilla recipes.
	 */
	public static void resetRecipes() {
		server.getRecipes().clear();
	}
}
