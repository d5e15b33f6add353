/*
 * Handles the /crafter command: after a permission gate, it dispatches on the first argument to
 * open a workbench and register the player as a crafter with the listener, to reload or reset the
 * config, or to grant or revoke the plugin permission for a named player. Error messages go
 * through static methods of a helper class looked up by name in a separately loaded library and
 * called by reflection. Any reflection exception is printed and the command reports false. The
 * constructor reads Crafter.PLUGIN_INSTANCE and Crafter.syntaxLibraryLoader, so it must run after
 * Crafter.onEnable has set both.
 */
package me.alvavex.crafter;

import java.lang.reflect.InvocationTargetException;

import me.alvavex.crafter.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CommandsExecutor implements CommandExecutor {
	private EventsListener listener;
	private Plugin plugin;
	/**
	 * Left null when the helper class cannot be found; every error path below calls methods on it.
	 */
	private Class<?> errorUtilsClass;

	public CommandsExecutor(EventsListener listener) {
		this.listener = listener;
		plugin = Crafter.PLUGIN_INSTANCE;
		try {
			// Passing false skips static initialisation here; it happens on the first reflective
			// invoke instead.
			this.errorUtilsClass = Class.forName("me.alvavex.syntaxhelper.error.ErrorUtils", false,
					Crafter.syntaxLibraryLoader);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning true after a refusal keeps Bukkit from also printing the command's usage text.
		if (!checkPermission(sender)) {
			return true;
		}

		try {
			switch (command.getName()) {
			case "crafter":
				if (args.length < 1) {
					errorUtilsClass.getMethod("sendMissingArgError", CommandSender.class, String.class, String[].class)
							.invoke(null, sender, "/crafter", new String[] { "subcommand" });
					return true;
				}
				switch (args[0]) {
				case "create":
					if (!(sender instanceof Player)) {
						errorUtilsClass.getMethod("sendMustBePlayerError", CommandSender.class).invoke(null, sender);
						return true;
					}
					Player player = (Player) sender;
					// Opens a crafting-table view not tied to any block; registering the player
					// afterwards makes the later close of this view start craft creation in the
					// listener.
					player.openWorkbench(null, true);
					listener.addCrafter(player);
					return true;
				case "config":
					if (args.length < 2) {
						errorUtilsClass
								.getMethod("sendMissingArgError", CommandSender.class, String.class, String[].class)
								.invoke(null, sender, "/crafter config", new String[] { "action" });
						return true;
					}

					if (!args[1].equals("load") && !args[1].equals("reset")) {
						// The trailing 1 is the index in args of the rejected value, here the
						// action.
						errorUtilsClass
								.getMethod("sendWrongArgError", CommandSender.class, String.class, String.class,
										String[].class, String[].class, int.class)
								.invoke(null, sender, "action", "crafter", new String[] { "load", "reset" }, args, 1);
						return true;
					}

					// Reset writes the defaults and then falls through to the reload below, so
					// both actions end with the config loaded from disk.
					if (args[1].equals("reset")) {
						Utils.writeDefaultConfig();
						sender.sendMessage(
								Crafter.CHAT_PREFIX + ChatColor.GREEN + "Successfully written default config file !");
					}

					Utils.loadConfig(plugin);
					sender.sendMessage(Crafter.CHAT_PREFIX + ChatColor.GREEN + "Successfully reloaded config file !");
					return true;
				case "permission":
					// With one argument the action is missing; with two, e.g. "permission give",
					// the player name is missing.
					if (args.length < 3) {
						if (args.length < 2) {
							errorUtilsClass.getMethod("sendMissingArgError", CommandSender.class, String.class,
									String[].class).invoke(null, sender, "/crafter permission",
											new String[] { "action" });
							return true;
						}
						errorUtilsClass
								.getMethod("sendMissingArgError", CommandSender.class, String.class, String[].class)
								.invoke(null, sender, "/crafter permission " + args[1], new String[] { "player_name" });
						return true;
					}
					if (!args[1].equals("give") && !args[1].equals("remove")) {
						errorUtilsClass
								.getMethod("sendWrongArgError", CommandSender.class, String.class, String.class,
										String[].class, String[].class, int.class)
								.invoke(null, sender, "action", "crafter", new String[] { "give", "remove" }, args, 1);
						return true;
					}
					final OfflinePlayer offPlayer = Utils.getOfflinePlayer(args[2]);
					if (offPlayer == null) {
						errorUtilsClass.getMethod("sendCustomError", CommandSender.class, String.class).invoke(null,
								sender, "Player " + ChatColor.DARK_RED + args[2] + ChatColor.RED + " not found !");
						return true;
					}

					// null if the player is not connected to the server
					player = offPlayer.getPlayer();

					if (args[1].equals("give")) { // /crafter permission give
													// <player_name>
						if (!Utils.givePlayerPermission(player, offPlayer)) {
							errorUtilsClass.getMethod("sendCustomError", CommandSender.class, String.class)
									.invoke(null, sender, "Player was already given the permission !");
							return true;
						}
						sender.sendMessage(
								Crafter.CHAT_PREFIX + ChatColor.GREEN + "Successfully given permission !");
					} else { // /crafter permission remove <player_name>
						if (!Utils.removePlayerPermission(player, offPlayer)) {
							errorUtilsClass.getMethod("sendCustomError", CommandSender.class, String.class)
									.invoke(null, sender, "Player doesn't own the permission !");
							return true;
						}
						sender.sendMessage(
								Crafter.CHAT_PREFIX + ChatColor.GREEN + "Successfully removed permission !");
					}
					return true;
				default:
					errorUtilsClass
							.getMethod("sendWrongArgError", CommandSender.class, String.class, String.class,
									String[].class, String[].class, int.class)
							.invoke(null, sender, "subcommand", "crafter",
									new String[] { "create", "config", "permission" }, args, 0);
					return true;
				}
			// Any other command name returns false, which makes Bukkit show the usage text.
			default:
				return false;
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e) {
			e.printStackTrace();
		}
		// Reached only after a reflection exception was caught and printed.
		return false;
	}

	/**
	 * With enable-permission true the sender needs crafter.admin, otherwise it must be op. The
	 * console and command blocks pass either way. For example, a non-op player is refused when the
	 * option is false even if they hold crafter.admin.
	 */
	private boolean checkPermission(CommandSender sender) {
		boolean isPermEnabled = Crafter.PLUGIN_INSTANCE.getConfig().getBoolean("enable-permission");
		if ((isPermEnabled ? !sender.hasPermission(Crafter.PERMISSION) : !sender.isOp())) {
			if (!(sender instanceof ConsoleCommandSender) && !(sender instanceof BlockCommandSender)) {
				sender.sendMessage(
						Crafter.CHAT_PREFIX + ChatColor.RED + "You do not have permission to perform this command !");
				return false;
			}
		}
		return true;
	}

}
