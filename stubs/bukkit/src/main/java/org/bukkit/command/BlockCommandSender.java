// Stand-in for the Bukkit API's org.bukkit.command.BlockCommandSender: a command block (none runs commands here).
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender {
}
