/*
 * Plugin entry point that wires the crafter feature together on enable. Library class loaders are
 * created first because the command executor and tab completion look up classes in
 * syntaxLibraryLoader, and PLUGIN_INSTANCE is set before the config, permission and craft loaders
 * that read it. After that it registers the event listener, binds the command executor that shares
 * that listener, and builds the tab completer reflectively from the syntax library.
 */
package me.alvavex.crafter;

import java.lang.reflect.InvocationTargetException;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import me.alvavex.crafter.craft.CraftsLoader;
import me.alvavex.crafter.library.LibraryLoader;
import me.alvavex.crafter.load.ConfigLoader;
import me.alvavex.crafter.load.PermissionLoader;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Crafter extends JavaPlugin {

	/**
	 * Prefix placed before every chat message the plugin sends.
	 */
	public static final String CHAT_PREFIX = ChatColor.GOLD + "" + ChatColor.WHITE + "[" + ChatColor.GOLD
			+ ChatColor.GOLD + "Crafter" + ChatColor.GOLD + ChatColor.WHITE + "] " + ChatColor.RESET;
	public static final String PERMISSION = "crafter.admin";

	public static URLClassLoader highlightLibraryLoader;
	public static URLClassLoader syntaxLibraryLoader;
	public static URLClassLoader translationLibraryLoader;
	/**
	 * Static handle that the other classes use to reach the config and the scheduler.
	 */
	public static Plugin PLUGIN_INSTANCE;

	@Override
	public void onEnable() {
		highlightLibraryLoader = new LibraryLoader("HighlightLibrary", getLogger(), getClassLoader())
				.getLibraryLoader();
		syntaxLibraryLoader = new LibraryLoader("SyntaxHelper", getLogger(), getClassLoader()).getLibraryLoader();
		PLUGIN_INSTANCE = this;
		new ConfigLoader();

		// Players already online when the plugin enables fire no join event, so their permissions
		// are loaded here the same way the join handler does it.
		for (Player player : Bukkit.getOnlinePlayers())
			new PermissionLoader(player.getUniqueId().toString(), true);

		EventsListener listener = new EventsListener();
		new CraftsLoader();
		getServer().getPluginManager().registerEvents(listener, this);
		CommandsExecutor executor = new CommandsExecutor(listener);
		// Resolves only if "crafter" is declared as a command in the plugin descriptor.
		PluginCommand command = getCommand("crafter");
		command.setExecutor(executor);

		try { // setup tab completion
			Class<?> tabCompletionClass = Class.forName("me.alvavex.syntaxhelper.tabcompletion.TabCompletion", false,
					syntaxLibraryLoader);
			Class<?> tabCompletionFieldClass = Class.forName("me.alvavex.syntaxhelper.tabcompletion.Field", false,
					syntaxLibraryLoader);
			// The library's completion class is built for this command's name and must implement
			// Bukkit's TabCompleter for the cast to succeed.
			Object tabCompletion = tabCompletionClass.getConstructor(String.class).newInstance(command.getName());
			command.setTabCompleter((TabCompleter) tabCompletion);

			Object DEFINED_VALUE_FIELD = tabCompletionFieldClass.getField("DEFINED_VALUE").get(null);
			Object PLAYER_FIELD = tabCompletionFieldClass.getField("PLAYER").get(null);

			Map<Integer, Integer> indexes = new HashMap<Integer, Integer>();
			// "create" takes no further arguments, so it gets an empty field list.
			tabCompletionClass.getMethod("registerSubCommand", String.class, Object[].class).invoke(tabCompletion,
					"create", new Object[0]);

			indexes.put(0, 0);
			// "config" takes one value chosen from load and reset, the same values
			// CommandsExecutor accepts.
			tabCompletionClass
					.getMethod("registerSubCommand", String.class, Object[].class, String[][].class, Map.class)
					.invoke(tabCompletion, "config", new Object[] { DEFINED_VALUE_FIELD }, new String[][] {
							new String[] { "load", "reset" } }, indexes);

			// The map is cleared and refilled so this call receives the same single 0→0 entry as
			// the previous one.
			indexes.clear();
			indexes.put(0, 0);
			// "permission" takes an action from give or remove, then a player name, in the same
			// order CommandsExecutor reads args[1] and args[2].
			tabCompletionClass
					.getMethod("registerSubCommand", String.class, Object[].class, String[][].class, Map.class)
					.invoke(tabCompletion, "permission", new Object[] { DEFINED_VALUE_FIELD, PLAYER_FIELD },
							new String[][] { new String[] { "give", "remove" } }, indexes);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException e) {
			// The command executor was bound before this block, so a failure here affects only tab
			// completion.
			e.printStackTrace();
		}
	}
}
