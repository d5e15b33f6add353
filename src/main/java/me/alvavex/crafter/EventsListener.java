/*
 * Bukkit event handlers that drive the crafter workflow and the potion effects stored on items.
 * Players added through addCrafter are tracked by one CraftsCreationHandler; closing their
 * inventory starts a craft, and their chat lines are cancelled and passed to the handler as input
 * on the main thread. Crafting results are blanked when a registered recipe's exact ingredients or
 * permission do not match. Effects saved on an item as a space-separated "NAME,amplifier" list are
 * applied while the item is worn or held and removed when it leaves that slot. Joins load the
 * player's permission and, for ops, run the highlight proxy asynchronously.
 */
package me.alvavex.crafter;

import java.util.Arrays;
import java.util.List;

import me.alvavex.crafter.craft.CraftsCreationHandler;
import me.alvavex.crafter.craft.CraftsRegister;
import me.alvavex.crafter.highlight.HighlightManagerProxy;
import me.alvavex.crafter.load.PermissionLoader;
import me.alvavex.crafter.utils.Utils;
import me.alvavex.crafter.versions_support.FeatureSupport;
import me.alvavex.crafter.versions_support.InventorySupport;
import me.alvavex.crafter.versions_support.ItemDataContainerSupport;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class EventsListener implements Listener {

	/**
	 * Single handler shared by all events, holding which players are currently creating a craft.
	 */
	private CraftsCreationHandler craftsHandler = new CraftsCreationHandler();

	@EventHandler
	public void onPlayerJoins(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		new PermissionLoader(player.getUniqueId().toString(), true);
		checkUpdate(player);
	}

	private void checkUpdate(final Player player) {
		if (player.isOp()) {
			// Only ops trigger it, and it runs off the main thread so the join event is not held
			// up.
			new BukkitRunnable() {
				@Override
				public void run() {
					new HighlightManagerProxy(player);
				}
			}.runTaskAsynchronously(Crafter.PLUGIN_INSTANCE);
		}
	}

	@EventHandler
	public void onItemCrafted(PrepareItemCraftEvent event) {
		List<HumanEntity> humans = event.getViewers();
		// Index 0 of a crafting inventory is the result slot, so 1 to 9 is the grid; a 2x2 grid is
		// padded with nulls up to nine entries.
		ItemStack[] items = Arrays.copyOfRange(event.getInventory().getContents(), 1, 10);
		String recipeStr = Utils.buildCraftStr(items);
		if (CraftsRegister.hasRecipe(recipeStr)) {
			for (HumanEntity human : humans) {
				// Since && binds tighter than ||, the result is cleared when the recipe stores
				// nine ingredient keys that differ from the grid's keys, or when it requires a
				// permission that this viewer lacks. One failing viewer is enough.
				if (CraftsRegister.getIngredientsKeys(recipeStr).size() == 9
						&& !(CraftsRegister.getIngredientsKeys(recipeStr)
								.equals(Utils.buildIngredientsKeys(items)))
						|| (CraftsRegister.getPermission(recipeStr) != null
								&& !(human.hasPermission(CraftsRegister
										.getPermission(recipeStr))))) {
					event.getInventory().setResult(new ItemStack(Material.AIR));
				}
			}
		} else {
			return;
		}
	}

	@EventHandler
	public void onItemEnchanted(EnchantItemEvent event) {
		ItemStack item = event.getItem();
		if (item != null) {
			ItemMeta meta = item.getItemMeta();
			if (meta != null) {
				if (meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS))
					meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
				// Clears all lore on the enchanted item and, together with dropping the hide flag,
				// leaves its enchantments visible.
				meta.setLore(null);
				item.setItemMeta(meta);
			}
		}
	}

	@EventHandler
	public void onInventoryClosed(InventoryCloseEvent event) {
		HumanEntity player = event.getPlayer();
		// Only players registered by /crafter create start a craft when closing an inventory.
		if (craftsHandler.isCrafter(player)) {
			craftsHandler.beginCraft(player, event.getInventory());
		}
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		final Player player = event.getPlayer();
		final String message = event.getMessage();
		if (craftsHandler.isCrafter(player)) {
			// Cancelling keeps the input out of public chat; the handler call is rescheduled
			// because this event fires off the main thread.
			event.setCancelled(true);
			new BukkitRunnable() {
				@Override
				public void run() {
					craftsHandler.onInput(player, message);
				}
			}.runTask(Crafter.PLUGIN_INSTANCE);
		}
	}

	@EventHandler
	public void onItemUsed(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player player = event.getPlayer();
			PlayerInventory inventory = player.getInventory();
			ItemStack item = InventorySupport.getItemInHand(inventory);
			String potionEffects;
			EquipmentSlot slot = Utils.getEquipmentSlot(item);
			// A slot other than HAND means the item is worn. For example, FEET has ordinal 2, so
			// 34 + 2 = 36, the boots slot. Servers without the main-hand feature have one constant
			// fewer before FEET, and the +1 restores the same index.
			if (slot != EquipmentSlot.HAND) {
				// if != EquipmentSlot.HAND, means potion effects can be added
				int invIndex = 34 + slot.ordinal()
						+ (FeatureSupport.isFeatureSupported(FeatureSupport.Feature.MAIN_HAND) ? 0 : 1);
				// Effects are applied only when that armor slot is empty, the case where
				// right-clicking puts the item on.
				if (inventory.getItem(invIndex) == null) {
					potionEffects = getPotionEffects(item);
					if (potionEffects != null) {
						addPotionEffects(potionEffects, player);
					}
				}
			}

		}
	}

	@EventHandler
	public void onItemHeld(PlayerItemHeldEvent event) {
		Player player = event.getPlayer();
		ItemStack previousItem = player.getInventory().getItem(event.getPreviousSlot());
		ItemStack currentItem = player.getInventory().getItem(event.getNewSlot());
		String previousEffects;
		// Only items used from the hand count here: the item that left the hand loses its effects
		// and the newly held one grants its own.
		if (previousItem != null && (Utils.getEquipmentSlot(previousItem) == EquipmentSlot.HAND)) {
			previousEffects = getPotionEffects(previousItem);
			if (previousEffects != null)
				removePotionEffects(previousEffects, player);
		}
		String currentEffects;
		if (currentItem != null && (Utils.getEquipmentSlot(currentItem) == EquipmentSlot.HAND)) {
			currentEffects = getPotionEffects(currentItem);
			if (currentEffects != null)
				addPotionEffects(currentEffects, player);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (event.getSlotType() == InventoryType.SlotType.ARMOR && event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();
			// On an armor slot click, the item already in the slot leaves and the cursor item
			// takes its place, so the first loses its effects and the second adds its own.
			ItemStack previousItem = event.getCurrentItem(), // the slot's current
																// item is the one
																// being replaced
					currentItem = event.getCursor();
			String potionEffects;
			if ((potionEffects = getPotionEffects(previousItem)) != null)
				removePotionEffects(potionEffects, player);
			if ((potionEffects = getPotionEffects(currentItem)) != null)
				addPotionEffects(potionEffects, player);
		}
	}

	/**
	 * Returns the effect list stored on the item, or null when it has none; both add and remove
	 * parse that string.
	 */
	private String getPotionEffects(ItemStack item) {
		return ItemDataContainerSupport.loadDataAsString(item, ItemDataContainerSupport.Key.POTION_EFFECTS);
	}

	private void addPotionEffects(String potionEffects, Player player) {
		// effects already checked
		String[] effects = potionEffects.split(" ");
		String[] args;
		for (String potionEffect : effects) {
			args = potionEffect.split(",");
			player.addPotionEffect(new PotionEffect(PotionEffectType.getByName(args[0]), Integer.MAX_VALUE,
					Integer.parseInt(args[1])));
		}
	}

	private void removePotionEffects(String potionEffects, Player player) {
		// effects already checked
		String[] effects = potionEffects.split(" ");
		String[] args;
		for (String potionEffect : effects) {
			// Only the effect name is used, so the whole effect type is removed, including the
			// same effect gained from another source.
			args = potionEffect.split(",");
			if (player.hasPotionEffect(PotionEffectType.getByName(args[0])))
				player.removePotionEffect(PotionEffectType.getByName(args[0]));
		}
	}

	/**
	 * Called by CommandsExecutor right after it opens the workbench, so the close of that view is
	 * seen as a crafter's close.
	 */
	public void addCrafter(Player player) {
		craftsHandler.addCrafter(player);
	}

}
