// Stand-in for the Bukkit API's org.bukkit.command.CommandSender: who runs a command and gets its answers.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean isOp();

	boolean hasPermission(String node);
}
