// Stand-in for the Bukkit API's org.bukkit.Server: the state of the stand-in server (players, recipes,
// commands, listeners, scheduler) and its output, where every message and log line is printed.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public class Server {
	/** Every name that has joined, online or not. */
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	public final List<String> output = new ArrayList<>();
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConcurrentLinkedQueue<Runnable> syncTasks = new ConcurrentLinkedQueue<>();
	private final List<Future<?>> asyncTasks = new ArrayList<>();
	private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "Server async");
		thread.setDaemon(true);
		return thread;
	});

	public String getBukkitVersion() {
		// A fixed version, where Bukkit reports the running server's.
		return "1.16.5-R0.1-SNAPSHOT";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<ShapedRecipe> getRecipes() {
		return recipes;
	}

	public Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player player : players.values())
			if (player.isOnline())
				online.add(player);
		return online;
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	/** Prints a line without its colour codes. */
	public synchronized void print(String line) {
		line = line.replaceAll("\u00a7.", "");
		output.add(line);
		System.out.println(line);
	}

	public void runTask(Runnable task) {
		// Only queued until settle runs it; Bukkit's scheduler runs it on the next tick.
		syncTasks.add(task);
	}

	public synchronized void runTaskAsynchronously(Runnable task) {
		asyncTasks.add(asyncExecutor.submit(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}));
	}

	/** Waits for the asynchronous tasks and runs the queued tasks on this (the server) thread. */
	public void settle() {
		while (true) {
			Future<?> future;
			synchronized (this) {
				future = asyncTasks.isEmpty() ? null : asyncTasks.remove(0);
			}
			if (future != null) {
				try {
					future.get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			Runnable task = syncTasks.poll();
			if (task == null)
				return;
			try {
				task.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/** Runs a command line (without its slash) as the sender, like a typed command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			// Sends the usage as written; Bukkit replaces <command> with the label.
			if (!command.getExecutor().onCommand(sender, command, words[0], args) && command.getUsage() != null)
				sender.sendMessage(command.getUsage());
		} catch (Throwable e) {
			e.printStackTrace();
			sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
		}
		return true;
	}
}
