// Stand-in for the Bukkit API's org.bukkit.command.ConsoleCommandSender: the server console, an operator with
// every permission; its messages print as "[to CONSOLE] text".
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to CONSOLE] " + message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public boolean hasPermission(String node) {
		return true;
	}
}
