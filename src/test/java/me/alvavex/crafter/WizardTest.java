/*
 * Drives the chat wizard started by /crafter create: Steve fills the workbench grid, closes it,
 * and each "say" answers the next question in turn. The question order is: ingredient keys (y or
 * n, then one key per filled slot), recipe key, material, name, amount, attributes, enchantments,
 * potion effects, permission, with n skipping or ending a step. The tests check that the recipe is
 * registered, written to config.yml and crafted, that wrong answers are asked again, and that
 * crafting checks the permission and the ingredient keys.
 */
package me.alvavex.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class WizardTest {
	/**
	 * The string starts with " grid " so it can follow a player name; substring(6) strips those
	 * six characters for create.
	 */
	static final String RUBY_GRID = " grid DIAMOND DIAMOND _ _ STICK _ _ STICK _";

	/** Runs /crafter create for Steve on this grid and answers the questions in chat. */
	static String create(String grid, String... answers) {
		// Closing the workbench ends the grid step and starts the questions.
		StringBuilder out = new StringBuilder(Servers.run("Steve /crafter create", "Steve grid " + grid, "Steve close"));
		for (String answer : answers)
			out.append('\n').append(Servers.run("Steve say " + answer));
		return out.toString();
	}

	static String rubySword() {
		// Answers in order: no keys, recipe key, material, name Ruby, amount 1, one attribute then
		// n, one enchantment then n, one potion effect then n, permission.
		return create(RUBY_GRID.substring(6), "n", "ruby sword", "diamond_sword", "Ruby", "n",
				"generic_attack_damage 5", "n", "sharpness 3", "n", "speed 1", "n", "crafter.ruby");
	}

	@Test
	void createdRecipeIsRegisteredWrittenAndCrafted() throws Exception {
		Servers.start(true);
		Servers.run("join Steve op");
		String out = rubySword();
		assertTrue(out.contains("[INFO] [Crafter] CraftGenerator : Craft ruby_sword successfully loaded !"), out);
		assertTrue(out.endsWith("[to Steve] [Crafter] Recipe successfully generated !"), out);
		String config = Files.readString(Servers.CONFIG.toPath());
		// "ruby sword" is saved as ruby_sword; the model gives A to DIAMOND, B to STICK and _ to
		// empty slots, so DIAMOND DIAMOND _ _ STICK _ _ STICK _ becomes AA__B__B_.
		assertTrue(config.contains("  ruby_sword:\n    material: DIAMOND_SWORD\n    keys: ''\n    name: Ruby\n"
				+ "    permission: crafter.ruby\n    amount: 1\n    craft:\n      model: AA__B__B_\n"), config);
		assertTrue(config.contains("GENERIC_ATTACK_DAMAGE: 5.0") && config.contains("sharpness: 3")
				&& config.contains("SPEED: 2"), config);
		String result = Servers.run("Steve" + RUBY_GRID);
		// The enchantments and attributes are hidden by flags and listed in the lore instead, and
		// the item data records its potions and recipe name.
		assertTrue(result.contains("result : DIAMOND_SWORD x1 name=Ruby lore=[Attributes :, Attack Damage : +5.0,"
				+ " Potion effects :, Speed : 2, Enchantments :, Sharpness : 3] enchants={sharpness=3}"
				+ " flags=[HIDE_ENCHANTS, HIDE_ATTRIBUTES] modifiers={GENERIC_ATTACK_DAMAGE=[GENERIC_ATTACK_DAMAGE"
				+ " ADD_NUMBER 5.0 HAND]} data={crafter:potions=SPEED,1, crafter:name=ruby_sword}"), result);

		// The recipe comes back the same after a reload
		Servers.run("crafter config load");
		// Reloading the config must give exactly the same crafted result.
		assertEquals(result, Servers.run("Steve" + RUBY_GRID));
		assertTrue(Files.readString(Servers.CONFIG.toPath()).contains("SPEED: 2"));
	}

	@Test
	void wrongAnswersAreAskedAgain() throws Exception {
		Servers.start(true);
		Servers.run("join Steve op");
		// "maybe" is not y or n, so the keys question is repeated; "emerld" fails as an unknown
		// material.
		String out = create("DIAMOND _ _ _ _ _ _ _ _", "maybe", "n", "gem", "emerld");
		assertTrue(out.contains("Invalid input ! Do you want to specify keys for ingredients (y or n) :\n"
				+ "[to Steve] [Crafter] Please input a recipe key :"), out);
		assertTrue(out.endsWith("Material EMERLD doesn't exist !\n[to Steve] [Crafter] Please input a material name :"));
		Servers.run("Steve say emerald", "Steve say n");
		assertEquals("[to Steve] [Crafter] Invalid input ! Please input an item amount (or n if 1) :",
				Servers.run("Steve say two"));
		Servers.run("Steve say n");
		String attribute = "\n[to Steve] [Crafter] Please input an attribute (n to skip). Format : attribute_name value :";
		// An attribute without a value, or with a non-numeric value, gives the format message and
		// the prompt again.
		assertEquals("[to Steve] [Crafter] Format : attribute_name value !" + attribute, Servers.run("Steve say generic_armor"));
		assertEquals("[to Steve] [Crafter] Format : attribute_name value !" + attribute,
				Servers.run("Steve say generic_armor x"));
		// Attribute and potion names are upper-cased in the error, while the enchantment name
		// below is shown as typed.
		assertTrue(Servers.run("Steve say generic_armr 1").endsWith("Attribute GENERIC_ARMR doesn't exist !" + attribute));
		Servers.run("Steve say n");
		String enchantment = "\n[to Steve] [Crafter] Please input an enchantment (n to skip). Format : enchantment_name value :";
		assertEquals("[to Steve] [Crafter] Enchantment foo doesn't exist !" + enchantment, Servers.run("Steve say foo 2"));
		assertEquals("[to Steve] [Crafter] Format : enchantment_name value !" + enchantment,
				Servers.run("Steve say sharpness x"));
		Servers.run("Steve say n");
		String potion = "\n[to Steve] [Crafter] Please input a potion effect (n to skip). Format : potion_effect_name value :";
		assertEquals("[to Steve] [Crafter] Potion effect FLYING doesn't exist !" + potion, Servers.run("Steve say flying 1"));
		assertEquals("[to Steve] [Crafter] Format : potion_effect_name value !" + potion, Servers.run("Steve say speed x"));
		assertTrue(Servers.run("Steve say n", "Steve say n").contains("Recipe successfully generated !"));
		// The wizard is over: chat is public again
		assertEquals("<Steve> hello", Servers.run("Steve say hello"));
	}

	@Test
	void ingredientKeysSkipAirSlots() throws Exception {
		Servers.start(true);
		Servers.run("join Steve op");
		String out = create("_ _ DIAMOND _ _ STICK _ _ _", "y");
		// Slots are counted from 1 and empty slots are skipped: DIAMOND in the third position asks
		// for slot 3, then STICK in slot 6.
		assertTrue(out.endsWith("Please input key for DIAMOND in slot 3 (n if none) :"), out);
		assertTrue(Servers.run("Steve say ruby sword").endsWith("Please input key for STICK in slot 6 (n if none) :"));
		assertTrue(Servers.run("Steve say n").endsWith("Please input a recipe key :"));
		Servers.run("Steve say gem", "Steve say emerald", "Steve say n", "Steve say n", "Steve say n", "Steve say n",
				"Steve say n", "Steve say n");
		// The keys line has one entry per grid slot, null where no key was given, with the space
		// in "ruby sword" turned into an underscore.
		assertTrue(Files.readString(Servers.CONFIG.toPath())
				.contains("keys: null null ruby_sword null null null null null null"));
	}

	@Test
	void craftingNeedsThePermissionAndTheIngredientKeys() throws Exception {
		Servers.start(true);
		Servers.run("join Steve op", "join Alex");
		rubySword();
		// Alex lacks crafter.ruby, so the ruby sword grid gives AIR for him.
		assertTrue(Servers.run("Alex" + RUBY_GRID).endsWith("result : AIR x1"));
		// The wand needs the DIAMOND_SWORD ingredient to carry key ruby_sword; its permission is
		// skipped, so Steve can craft it.
		create("_ DIAMOND_SWORD _ _ STICK _ _ _ _", "y", "ruby_sword", "n", "ruby wand", "stick", "n", "n", "n", "n",
				"n", "n");
		// A plain diamond sword lacks the ruby_sword key, so the wand grid gives AIR.
		assertTrue(Servers.run("Steve grid _ DIAMOND_SWORD _ _ STICK _ _ _ _").endsWith("result : AIR x1"));
		Servers.run("Steve" + RUBY_GRID, "Steve take", "Steve close");
		// "#" followed by a slot number places the item from that inventory slot, here the crafted
		// Ruby sword.
		String result = Servers.run("Steve grid _ #" + Servers.slotOf("Steve", "name=Ruby") + " _ _ STICK _ _ _ _");
		assertTrue(result.contains("result : STICK x1") && result.contains("crafter:name=ruby_wand"), result);
	}
}
