/*
 * Checks that potion effects stored on crafted items follow the item the player holds or wears,
 * and what enchanting does to a crafted item. Each test writes its crafts into a fresh config,
 * lets operator Steve craft one item per grid, then reads the effects line of the "Steve inv"
 * listing.
 */
package me.alvavex.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EffectsTest {
	static final String NONE = "[inv Steve] effects : []";
	/**
	 * SPEED: 2 in the config shows as amplifier 1 and NIGHT_VISION: 1 as amplifier 0, both lasting
	 * 2147483647 ticks, which is Integer.MAX_VALUE.
	 */
	static final String SPEED = "[inv Steve] effects : [SPEED amplifier 1 for 2147483647 ticks]";
	static final String VISION = "[inv Steve] effects : [NIGHT_VISION amplifier 0 for 2147483647 ticks]";

	static String effects() {
		String inv = Servers.run("Steve inv");
		// lastIndexOf takes the final effects line, which follows the slot lines of the listing.
		return inv.substring(inv.lastIndexOf("[inv Steve] effects"));
	}

	/** Steve gets a crafted item of each saved craft, in slots 0 and up. */
	static void startWith(String crafts, String... grids) throws Exception {
		Servers.startWithCrafts(crafts);
		Servers.run("join Steve op");
		for (String grid : grids)
			Servers.run("Steve grid " + grid, "Steve take");
		Servers.run("Steve close");
	}

	@Test
	void enchantingRemovesTheHiddenFlagAndTheLore() throws Exception {
		startWith("  blade:\n    material: IRON_SWORD\n    enchants:\n      sharpness: 2\n    craft:\n"
				+ "      model: A________\n      A: IRON_INGOT\n", "IRON_INGOT _ _ _ _ _ _ _ _");
		// After enchanting the sword also has unbreaking 1 and only HIDE_ATTRIBUTES is left among
		// its flags.
		Servers.run("Steve enchant");
		String inv = Servers.run("Steve inv");
		assertTrue(inv.startsWith("[inv Steve] slot 0 : IRON_SWORD x1 enchants={sharpness=2, unbreaking=1}"
				+ " flags=[HIDE_ATTRIBUTES] data="), inv);
	}

	@Test
	void heldItemEffectsFollowTheHeldSlot() throws Exception {
		startWith("  blade:\n    material: IRON_SWORD\n    potion_effects:\n      SPEED: 2\n    craft:\n"
				+ "      model: A________\n      A: IRON_INGOT\n", "IRON_INGOT _ _ _ _ _ _ _ _");
		// Slots 3 and 1 are empty here, so holding them must clear the SPEED effect that slot 0
		// gives.
		Servers.run("Steve hold 3");
		assertEquals(NONE, effects());
		Servers.run("Steve hold 0");
		assertEquals(SPEED, effects());
		Servers.run("Steve hold 1");
		assertEquals(NONE, effects());
	}

	@Test
	void wornArmorEffects() throws Exception {
		startWith("  helm:\n    material: IRON_HELMET\n    potion_effects:\n      NIGHT_VISION: 1\n    craft:\n"
				+ "      model: A________\n      A: IRON_INGOT\n"
				+ "  boots:\n    material: DIAMOND_BOOTS\n    potion_effects:\n      SPEED: 2\n    craft:\n"
				+ "      model: A________\n      A: DIAMOND\n",
				"IRON_INGOT _ _ _ _ _ _ _ _", "DIAMOND _ _ _ _ _ _ _ _", "IRON_INGOT _ _ _ _ _ _ _ _");
		// Right click puts the helmet on its empty slot 39 and adds its effect
		Servers.run("Steve use");
		assertTrue(Servers.run("Steve inv").contains("slot 39 : IRON_HELMET"));
		assertEquals(VISION, effects());
		// A second helmet does not go on the taken slot and adds nothing
		Servers.run("Steve armor 39", "Steve armor 39 0", "Steve hold 2", "Steve use");
		assertEquals(VISION, effects());
		Servers.run("Steve armor 39", "Steve armor 39");
		assertEquals(NONE, effects());
		// Boots go on slot 36 by right click and through the armor slot
		Servers.run("Steve hold 1", "Steve use");
		assertEquals(SPEED, effects());
		Servers.run("Steve armor 36");
		assertEquals(NONE, effects());
		// slotOf finds which inventory slot the boots landed in after leaving slot 36, so they can
		// be put back there.
		Servers.run("Steve armor 36 " + Servers.slotOf("Steve", "DIAMOND_BOOTS"));
		assertEquals(SPEED, effects());
	}
}
