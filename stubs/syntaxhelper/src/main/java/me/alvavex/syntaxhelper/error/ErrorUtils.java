// Stand-in for the maker's SyntaxHelper library: the error answers of a command, each a red message to the sender.
package me.alvavex.syntaxhelper.error;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ErrorUtils {

	/** The command was typed without the arguments named. */
	public static void sendMissingArgError(CommandSender sender, String command, String[] missingArgs) {
		sender.sendMessage(ChatColor.RED + "Missing argument(s) : " + ChatColor.DARK_RED + String.join(" ", missingArgs)
				+ ChatColor.RED + " ! Usage : " + command + " <" + String.join("> <", missingArgs) + ">");
	}

	public static void sendMustBePlayerError(CommandSender sender) {
		sender.sendMessage(ChatColor.RED + "You must be a player to perform this command !");
	}

	/** Argument index of the command's args is not one of the values expected. */
	public static void sendWrongArgError(CommandSender sender, String argName, String command, String[] expected,
			String[] args, int index) {
		sender.sendMessage(ChatColor.RED + "Wrong " + argName + " " + ChatColor.DARK_RED + args[index] + ChatColor.RED
				+ " in /" + command + " " + String.join(" ", args) + " ! Expected : " + String.join(", ", expected));
	}

	public static void sendCustomError(CommandSender sender, String error) {
		sender.sendMessage(ChatColor.RED + error);
	}
}
