package me.alvavex.crafter.load;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reads the permission file written by PermissionWriter to know if a player was given the permission.
 */
public class PermissionLoader {
	private boolean granted = false;

	/**
	 * With apply, a granted player who is online gets the permission attached.
	 */
	public PermissionLoader(String playerUUID, boolean apply) {
		// With no file, nobody counts as granted.
		File permsFile = new File(Crafter.PLUGIN_INSTANCE.getDataFolder(), "perms.data");

		if(permsFile.exists()) {
			try {
				DataInputStream reader = new DataInputStream(new FileInputStream(permsFile));
				// Each entry is a 36-character UUID
				while(!granted && reader.available() > 0) {
					byte[] uuidBytes = new byte[36];
					// A trailing part shorter than 36 bytes makes readFully throw, so granted
					// stays false.
					reader.readFully(uuidBytes);
					// Compared as exact text, so case and dashes must match the stored entry.
					granted = new String(uuidBytes).equals(playerUUID);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The loop stops at the first match, so granted holds the final answer here.
		if(apply && granted) {
			Player player = Bukkit.getPlayer(UUID.fromString(playerUUID));
			// An offline player gets nothing attached by this call.
			if(player != null) Utils.getPlayerPermissions(player).setPermission(Crafter.PERMISSION, true);
		}
	}

	public boolean isGranted() {
		return granted;
	}
}
