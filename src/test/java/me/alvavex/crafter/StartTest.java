/*
 * Checks what the plug-in does at start and on the config commands: writing the default config,
 * registering saved crafts while logging and skipping invalid ones, resetting and reloading from
 * the console, and downloading or keeping shared libraries. Servers.start returns everything
 * printed during start, which the tests search for log lines. The library test relies on the
 * library host started by Servers and on the versions.txt file the plug-in keeps in
 * plugins/shared_libs.
 */
package me.alvavex.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {
	/**
	 * The exact text expected in config.yml after the default is written or reset.
	 */
	static final String DEFAULT_CONFIG = "enable-permission: false\ncrafts: {}\n";

	@Test
	void startWritesTheDefaultConfig() throws Exception {
		String log = Servers.start(true);
		assertTrue(log.contains("[INFO] [Crafter] Enabling Crafter v1.0"), log);
		// start(true) removed the data folder, so no config.yml exists and the default is written.
		assertTrue(log.contains("ConfigLoader : Config file not found, writing default config..."), log);
		assertEquals(DEFAULT_CONFIG, Files.readString(Servers.CONFIG.toPath()));
	}

	@Test
	void savedCraftsAreRegisteredAndABrokenOneIsSkipped() throws Exception {
		// Each craft but gem and short carries one fault: no model, no material, letter B without
		// an ingredient, misspelt result material, misspelt ingredient, and an 11-character model.
		String log = Servers.startWithCrafts("  broken:\n    material: STONE\n    craft:\n      A: DIAMOND\n"
				+ "  nomaterial:\n    craft:\n      model: A________\n"
				+ "  badletter:\n    material: STONE\n    craft:\n      model: AB_______\n      A: DIAMOND\n"
				+ "  typo:\n    material: EMRALD\n    craft:\n      model: A________\n      A: DIAMOND\n"
				+ "  badingredient:\n    material: STONE\n    craft:\n      model: A________\n      A: DIAMOD\n"
				+ "  long:\n    material: STONE\n    craft:\n      model: A_A_A_A_A_A\n      A: DIAMOND\n"
				+ "  gem:\n    material: EMERALD\n    amount: 2\n    craft:\n      model: A_A______\n      A: DIAMOND\n"
				+ "  short:\n    material: OBSIDIAN\n    permission: gold.use\n    craft:\n      model: A\n      A: GOLD_INGOT\n");
		assertTrue(log.contains("[SEVERE] [Crafter] CraftsLoader : No model specified for craft of broken !"), log);
		assertTrue(log.contains("[SEVERE] [Crafter] CraftsLoader : No material specified for nomaterial !"), log);
		assertTrue(log.contains(
				"[SEVERE] [Crafter] CraftsLoader : No material specified for character B from craft of badletter !"), log);
		assertTrue(log.contains("[SEVERE] [Crafter] CraftsLoader : Unknown material EMRALD for typo !"), log);
		assertTrue(log.contains(
				"[SEVERE] [Crafter] CraftsLoader : Unknown material DIAMOD for character A from craft of badingredient !"),
				log);
		// Nine characters is the limit, one per slot of the 3x3 grid; A_A_A_A_A_A has 11.
		assertTrue(log.contains("[SEVERE] [Crafter] CraftsLoader : Model of craft long is longer than 9 characters !"), log);
		assertTrue(log.contains("[INFO] [Crafter] CraftGenerator : Craft gem successfully loaded !"), log);
		// A craft that fails a check is not announced as loaded.
		assertFalse(log.contains("Craft broken successfully"), log);
		Servers.run("join Steve");
		// Model A_A______ puts DIAMOND in the first and third slots, and amount 2 makes the result
		// EMERALD x2.
		assertTrue(Servers.run("Steve grid DIAMOND _ DIAMOND _ _ _ _ _ _").contains("result : EMERALD x2"));
		// A model shorter than 9 characters still needs its permission
		assertTrue(log.contains("Craft short successfully loaded !"), log);
		// Steve is not an operator and lacks gold.use, so the matching grid gives AIR.
		assertTrue(Servers.run("Steve grid GOLD_INGOT _ _ _ _ _ _ _ _").endsWith("result : AIR x1"));
	}

	@Test
	void configResetAndLoadFromTheConsole() throws Exception {
		Servers.startWithCrafts("  gem:\n    material: EMERALD\n    craft:\n      model: A________\n      A: DIAMOND\n");
		String answer = Servers.run("crafter config reset");
		assertTrue(answer.contains("[to CONSOLE] [Crafter] Successfully written default config file !"), answer);
		assertTrue(answer.contains("[to CONSOLE] [Crafter] Successfully reloaded config file !"), answer);
		assertEquals(DEFAULT_CONFIG, Files.readString(Servers.CONFIG.toPath()));
		Servers.run("join Steve");
		// The reset config has no crafts, so gem is no longer registered and DIAMOND gives AIR.
		assertTrue(Servers.run("Steve grid DIAMOND _ _ _ _ _ _ _ _").contains("result : AIR"));

		// A config without the enable-permission key still loads and registers gem.
		Files.writeString(Servers.CONFIG.toPath(),
				"crafts:\n  gem:\n    material: EMERALD\n    craft:\n      model: A________\n      A: DIAMOND\n");
		answer = Servers.run("crafter config load");
		assertTrue(answer.contains("Craft gem successfully loaded !"), answer);
		assertTrue(answer.contains("[to CONSOLE] [Crafter] Successfully reloaded config file !"), answer);
		assertTrue(Servers.run("Steve grid DIAMOND _ _ _ _ _ _ _ _").contains("result : EMERALD x1"));
	}

	@Test
	void librariesAreDownloadedThenFoundUpToDate() throws Exception {
		// Removing shared_libs forces both libraries to be downloaded at the next start.
		Servers.delete(Servers.LIBS);
		String log = Servers.start(true);
		for (String library : new String[] { "HighlightLibrary", "SyntaxHelper" }) {
			String part = log.substring(log.indexOf("Checking library " + library));
			// The messages must appear in this order after the library's check line; the last
			// clause rejects a missing "not found" line, whose index of -1 would otherwise pass
			// every comparison.
			assertTrue(part.indexOf("Library not found !") < part.indexOf("Starting download...")
					&& part.indexOf("Starting download...") < part.indexOf("Successfully downloaded " + library + ".jar")
					&& part.indexOf("Successfully downloaded " + library + ".jar") < part.indexOf("Library loaded !")
					&& part.indexOf("Library not found !") >= 0, log);
		}
		// fresh false keeps the downloaded libraries, so both are found up to date and nothing is
		// downloaded.
		log = Servers.start(false);
		assertTrue(log.contains("HighlightLibrary library exists and is up to date !"), log);
		assertTrue(log.contains("SyntaxHelper library exists and is up to date !"), log);
		assertFalse(log.contains("Starting download..."), log);

		File versions = new File(Servers.LIBS, "versions.txt");
		// Setting SyntaxHelper to version 0.1 makes it look outdated, so only it is downloaded
		// again and its entry goes back to 1.0.
		Files.writeString(versions.toPath(), Files.readString(versions.toPath()).replaceAll("SyntaxHelper=\".*\"",
				"SyntaxHelper=\"0.1\""));
		log = Servers.start(false);
		assertTrue(log.contains("HighlightLibrary library exists and is up to date !"), log);
		assertTrue(log.contains("Library is not up to date !"), log);
		assertTrue(log.contains("Successfully downloaded SyntaxHelper.jar"), log);
		assertTrue(Files.readString(versions.toPath()).contains("SyntaxHelper=\"1.0\""));

		// With the host out of reach, the libraries in place are kept and used
		log = Servers.start(false, false);
		// withHost false stops the library host, so the download fails and is logged as an error.
		assertTrue(log.contains("An error occured while trying to download SyntaxHelper.jar."), log);
		Servers.run("join Steve op");
		// The command still answers after the failed download, using the libraries already in
		// place.
		assertEquals("[tab Steve] [create, config, permission]", Servers.run("Steve tab /crafter "));
	}
}
