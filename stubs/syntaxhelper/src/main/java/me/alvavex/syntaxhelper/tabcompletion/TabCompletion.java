// Stand-in for the maker's SyntaxHelper library: completes a command's sub-commands, then each argument from the
// field registered for it, keeping what starts with what is typed.
package me.alvavex.syntaxhelper.tabcompletion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompletion implements TabCompleter {
	private final String commandName;
	private final Map<String, Object[]> fields = new LinkedHashMap<>();
	private final Map<String, String[][]> definedValues = new HashMap<>();
	private final Map<String, Map<Integer, Integer>> indexes = new HashMap<>();

	public TabCompletion(String commandName) {
		this.commandName = commandName;
	}

	public void registerSubCommand(String name, Object[] fields) {
		registerSubCommand(name, fields, new String[0][], new HashMap<>());
	}

	/**
	 * The field at position i after the sub-command completes, for DEFINED_VALUE, to the row
	 * indexes.get(i) of definedValues.
	 */
	public void registerSubCommand(String name, Object[] fields, String[][] definedValues,
			Map<Integer, Integer> indexes) {
		this.fields.put(name, fields);
		this.definedValues.put(name, definedValues);
		this.indexes.put(name, new HashMap<>(indexes));
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> values = new ArrayList<>();
		if (!command.getName().equals(commandName) || args.length == 0)
			return values;
		if (args.length == 1) {
			values.addAll(fields.keySet());
		} else if (fields.containsKey(args[0]) && args.length - 2 < fields.get(args[0]).length) {
			int position = args.length - 2;
			if (fields.get(args[0])[position] == Field.PLAYER) {
				for (Player player : Bukkit.getOnlinePlayers())
					values.add(player.getName());
			} else {
				values.addAll(List.of(definedValues.get(args[0])[indexes.get(args[0]).get(position)]));
			}
		}
		values.removeIf(value -> !value.startsWith(args[args.length - 1]));
		return values;
	}
}
