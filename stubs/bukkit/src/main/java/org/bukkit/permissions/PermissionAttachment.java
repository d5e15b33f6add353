// Stand-in for the Bukkit API's org.bukkit.permissions.PermissionAttachment: permission values given to a player.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionAttachment {
	private final Map<String, Boolean> permissions = new LinkedHashMap<>();

	public void setPermission(String name, boolean value) {
		permissions.put(name, value);
	}

	public Map<String, Boolean> getPermissions() {
		return permissions;
	}
}
