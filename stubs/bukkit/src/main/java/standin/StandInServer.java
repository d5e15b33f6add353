// The stand-in server: in place of a Minecraft server, it loads plugins/*.jar through their plugin.yml, calls
// onEnable, then turns each console line into a command or a player's action (the README lists them).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	public final Server server = new Server();

	/** Loads and enables the plug-ins of ./plugins. */
	public StandInServer() {
		Bukkit.setServer(server);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		// Jars are enabled in the order listFiles returns them, with no regard to depend or
		// softdepend in plugin.yml, which Bukkit uses to order enabling.
		for (File jar : jars == null ? new File[0] : jars)
			enable(jar);
		server.settle();
	}

	private void enable(File jar) {
		try (JarFile jarFile = new JarFile(jar)) {
			PluginDescriptionFile description = new PluginDescriptionFile(
					jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() },
					StandInServer.class.getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
			plugin.init(jar, description, loader);
			for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet())
				server.commands.put(command.getKey(), new PluginCommand(command.getKey(),
						command.getValue() == null ? null : (String) command.getValue().get("usage")));
			server.print("[INFO] [" + description.getName() + "] Enabling " + description.getName() + " v"
					+ description.getVersion());
			plugin.onEnable();
		} catch (Throwable e) {
			e.printStackTrace();
			server.print("[SEVERE] Error occurred while enabling " + jar.getName() + " : " + e);
		}
	}

	/** Runs one console line, then the tasks it started. */
	public void console(String line) {
		String[] words = line.trim().split(" +");
		Player player = server.players.get(words[0]);
		try {
			if (words[0].equals("join")) {
				player = server.players.computeIfAbsent(words[1], Player::new);
				player.setOp(player.isOp() || words.length > 2 && words[2].equals("op"));
				player.setOnline(true);
				server.print(player.getName() + " joined the game");
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("leave")) {
				server.players.get(words[1]).setOnline(false);
				server.print(words[1] + " left the game");
			} else if (player != null && player.isOnline() && words.length > 1) {
				act(player, words, line.replaceFirst("^\\s*\\S+\\s+", ""));
			} else {
				server.dispatchCommand(server.console, line);
			}
		} catch (RuntimeException e) {
			server.print("Cannot run \"" + line + "\" : " + e);
		}
		server.settle();
	}

	private void act(Player player, String[] words, String action) {
		PlayerInventory inventory = player.getInventory();
		CraftingInventory workbench = player.getWorkbench();
		switch (words[1]) {
		case "say":
			String message = action.substring(4);
			server.runTaskAsynchronously(() -> {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
				server.getPluginManager().callEvent(event);
				// The message typed is printed even if a listener changed the event's message or
				// format, whereas a Bukkit server prints the event's own format and message.
				if (!event.isCancelled())
					server.print("<" + player.getName() + "> " + message);
			});
			break;
		case "grid":
			if (workbench == null)
				player.openWorkbench(null, true);
			for (int i = 0; i < 9; i++)
				player.getWorkbench().setItem(i + 1, item(inventory, words[i + 2]));
			prepare(player);
			break;
		case "take":
			if (workbench.getResult() == null) {
				server.print("[grid " + player.getName() + "] nothing to take");
				break;
			}
			inventory.setItem(inventory.firstEmpty(), workbench.getResult());
			for (int i = 1; i < 10; i++) {
				ItemStack ingredient = workbench.getItem(i);
				if (ingredient == null)
					continue;
				ingredient.setAmount(ingredient.getAmount() - 1);
				if (ingredient.getAmount() <= 0)
					workbench.setItem(i, null);
			}
			prepare(player);
			break;
		case "close":
			server.getPluginManager().callEvent(new InventoryCloseEvent(player, workbench));
			// What is left in the grid goes back to the player
			for (int i = 1; i < 10; i++)
				if (workbench.getItem(i) != null)
					inventory.setItem(inventory.firstEmpty(), workbench.getItem(i));
			player.closeWorkbench();
			break;
		case "hold":
			int slot = Integer.parseInt(words[2]);
			server.getPluginManager().callEvent(new PlayerItemHeldEvent(player, inventory.getHeldItemSlot(), slot));
			// The slot changes even when a listener cancels the event, which on a Bukkit server
			// keeps the old slot.
			inventory.setHeldItemSlot(slot);
			break;
		case "use":
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
			// Armor in hand goes into its armor slot when that is empty
			int armorSlot = armorSlot(inventory.getItemInMainHand().getType());
			// The armor is put on even when a listener cancels the interact event, which on a
			// Bukkit server stops the item's use.
			if (armorSlot > 0 && inventory.getItem(armorSlot) == null) {
				inventory.setItem(armorSlot, inventory.getItemInMainHand());
				inventory.setItem(inventory.getHeldItemSlot(), null);
			}
			break;
		case "armor":
			armorSlot = Integer.parseInt(words[2]);
			ItemStack current = inventory.getItem(armorSlot);
			ItemStack cursor = words.length > 3 ? inventory.getItem(Integer.parseInt(words[3])) : null;
			server.getPluginManager().callEvent(
					new InventoryClickEvent(player, InventoryType.SlotType.ARMOR, current, cursor));
			// The items are swapped even when a listener cancels the click event, which on a
			// Bukkit server leaves both slots as they were.
			inventory.setItem(armorSlot, cursor);
			if (words.length > 3)
				inventory.setItem(Integer.parseInt(words[3]), current);
			else if (current != null)
				inventory.setItem(inventory.firstEmpty(), current);
			break;
		case "enchant":
			ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
			server.getPluginManager().callEvent(new EnchantItemEvent(player, held));
			ItemMeta meta = held.getItemMeta();
			meta.addEnchant(Enchantment.getByKey(NamespacedKey.minecraft("unbreaking")), 1, false);
			held.setItemMeta(meta);
			break;
		case "tab":
			String[] parts = action.substring(4).replaceFirst("^/", "").split(" ", -1);
			PluginCommand command = server.commands.get(parts[0]);
			server.print("[tab " + player.getName() + "] " + command.getTabCompleter().onTabComplete(player, command,
					parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
			break;
		case "inv":
			for (int i = 0; i < inventory.getSize(); i++)
				if (inventory.getItem(i) != null)
					server.print("[inv " + player.getName() + "] slot " + i + " : " + inventory.getItem(i));
			server.print("[inv " + player.getName() + "] effects : " + player.getActivePotionEffects());
			break;
		default:
			if (!words[1].startsWith("/"))
				throw new IllegalArgumentException("unknown action " + words[1]);
			server.dispatchCommand(player, action.substring(1));
		}
	}

	/** MATERIAL, _ for empty, or #SLOT for the item taken out of that inventory slot. */
	private ItemStack item(PlayerInventory inventory, String word) {
		if (word.equals("_"))
			return null;
		if (!word.startsWith("#"))
			return new ItemStack(Material.valueOf(word.toUpperCase()));
		int slot = Integer.parseInt(word.substring(1));
		ItemStack item = inventory.getItem(slot);
		inventory.setItem(slot, null);
		return item;
	}

	/** Sets the result of the grid from the recipes, then lets the plug-ins change it. */
	private void prepare(Player player) {
		CraftingInventory workbench = player.getWorkbench();
		ItemStack[] grid = Arrays.copyOfRange(workbench.getContents(), 1, 10);
		workbench.setResult(null);
		for (ShapedRecipe recipe : server.getRecipes())
			if (recipe.matches(grid))
				workbench.setResult(recipe.getResult());
		server.getPluginManager().callEvent(new PrepareItemCraftEvent(workbench, List.of(player)));
		ItemStack result = workbench.getResult();
		server.print("[grid " + player.getName() + "] result : " + (result == null ? new ItemStack(Material.AIR) : result));
	}

	/** 36 to 39 for boots, leggings, chestplate and helmet, 0 for anything else. */
	private static int armorSlot(Material material) {
		String name = material.name();
		return name.endsWith("_BOOTS") ? 36 : name.endsWith("_LEGGINGS") ? 37
				: name.endsWith("_CHESTPLATE") || name.equals("ELYTRA") ? 38 : name.endsWith("_HELMET") ? 39 : 0;
	}

	/** Starts the library host when given its folder and jars, then reads the console until "stop". */
	public static void main(String[] args) throws Exception {
		if (args.length > 0)
			LibraryHost.start(new File(args[0]), Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new));
		StandInServer standIn = new StandInServer();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.trim().equals("stop"))
			if (!line.trim().isEmpty())
				standIn.console(line);
		standIn.server.print("Stopping the server");
		System.exit(0);
	}
}
