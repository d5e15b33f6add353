// Stand-in for the Bukkit API's org.bukkit.Location: only passed (as null) to HumanEntity.openWorkbench.
package org.bukkit;

/**
 * Empty, unlike Bukkit's Location.
 */
public class Location {
}
