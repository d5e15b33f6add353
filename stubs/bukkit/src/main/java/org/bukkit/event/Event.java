// Stand-in for the Bukkit API's org.bukkit.event.Event: what the PluginManager hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
