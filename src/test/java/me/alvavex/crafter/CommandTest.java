/*
 * Drives the /crafter command from the console and from joined players, asserting the exact lines
 * the server prints back. Each test calls Servers.start(true), which removes the plug-in's data
 * folder, so perms.data and config.yml hold only what that test's own commands write. The tests
 * cover argument errors, granting and removing the stored permission (live and again at join),
 * operator-only access when the default config leaves the permission setting off, tab completion
 * and the update notice shown to operators at join.
 */
package me.alvavex.crafter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandTest {
	/**
	 * Most checks use contains, because a player's answer line starts with "[to name] " and may
	 * follow other lines.
	 */
	static final String DENIED = "[Crafter] You do not have permission to perform this command !";

	@Test
	void errorAnswers() throws Exception {
		// Every line here is sent from the console, which is why create is refused for not being a
		// player.
		Servers.start(true);
		assertEquals("[to CONSOLE] Missing argument(s) : subcommand ! Usage : /crafter <subcommand>",
				Servers.run("crafter"));
		assertEquals("[to CONSOLE] Wrong subcommand foo in /crafter foo ! Expected : create, config, permission",
				Servers.run("crafter foo"));
		assertEquals("[to CONSOLE] Missing argument(s) : action ! Usage : /crafter config <action>",
				Servers.run("crafter config"));
		assertEquals("[to CONSOLE] Wrong action foo in /crafter config foo ! Expected : load, reset",
				Servers.run("crafter config foo"));
		assertEquals("[to CONSOLE] You must be a player to perform this command !", Servers.run("crafter create"));
		assertEquals("[to CONSOLE] Missing argument(s) : action ! Usage : /crafter permission <action>",
				Servers.run("crafter permission"));
		assertEquals("[to CONSOLE] Missing argument(s) : player_name ! Usage : /crafter permission give <player_name>",
				Servers.run("crafter permission give"));
		// The wrong-action answer quotes the whole command line, including the player name after
		// the action.
		assertEquals("[to CONSOLE] Wrong action take in /crafter permission take Alex ! Expected : give, remove",
				Servers.run("crafter permission take Alex"));
		// Nobody has never joined this server, so give is answered with not found instead of being
		// stored.
		assertEquals("[to CONSOLE] Player Nobody not found !", Servers.run("crafter permission give Nobody"));
	}

	@Test
	void permissionIsStoredLiveAndAppliedAgainAtJoin() throws Exception {
		Servers.start(true);
		File perms = new File(Servers.DATA, "perms.data");
		// Bob joins and leaves so he is known but offline; the reset config is then overwritten to
		// require the permission and loaded again.
		Servers.run("join Alex", "join Bob", "leave Bob", "crafter config reset");
		Files.writeString(Servers.CONFIG.toPath(), "enable-permission: true\ncrafts: {}\n");
		Servers.run("crafter config load");
		// Alex is not an operator, so with enable-permission true he is denied until given the
		// permission.
		assertTrue(Servers.run("Alex /crafter config load").contains(DENIED));

		assertTrue(Servers.run("crafter permission give Alex").contains("[Crafter] Successfully given permission !"));
		// A second give is refused, so the file keeps one entry for Alex, as the length check
		// below relies on.
		assertTrue(Servers.run("crafter permission give Alex").contains("Player was already given the permission !"));
		assertTrue(Servers.run("Alex /crafter config load").contains("[to Alex] [Crafter] Successfully reloaded"));
		// Leaving and joining again checks that the stored grant is attached anew when Alex joins.
		Servers.run("leave Alex", "join Alex");
		assertTrue(Servers.run("Alex /crafter config load").contains("[to Alex] [Crafter] Successfully reloaded"));

		// An offline player is stored, and gets it when joining
		assertTrue(Servers.run("crafter permission give Bob").contains("Successfully given permission !"));
		// 72 bytes are two 36-character UUID entries, one for Alex and one for Bob.
		assertEquals(72, perms.length());
		assertTrue(Servers.run("join Bob", "Bob /crafter config load").contains("Successfully reloaded"));

		assertTrue(Servers.run("crafter permission remove Alex").contains("[Crafter] Successfully removed permission !"));
		assertTrue(Servers.run("crafter permission remove Alex").contains("Player doesn't own the permission !"));
		assertTrue(Servers.run("Alex /crafter config load").contains(DENIED));
		// After Alex's entry is removed, only Bob's 36 characters remain.
		assertEquals(36, perms.length());
		Servers.run("leave Alex", "join Alex");
		// Rejoining does not bring the permission back, since Alex's UUID is no longer in the
		// file.
		assertTrue(Servers.run("Alex /crafter config load").contains(DENIED));
	}

	@Test
	void accessWithoutThePermissionSetting() throws Exception {
		Servers.start(true);
		// The default config from the fresh start has enable-permission false, so the grant given
		// to Alex has no effect.
		Servers.run("join Steve op", "join Alex", "crafter permission give Alex");
		// Operators only: the stored permission is not enough
		assertEquals("[to Alex] " + DENIED, Servers.run("Alex /crafter config load"));
		assertTrue(Servers.run("Steve /crafter config load").contains("[to Steve] [Crafter] Successfully reloaded"));
		assertTrue(Servers.run("crafter config load").contains("[to CONSOLE] [Crafter] Successfully reloaded"));
	}

	@Test
	void tabCompletion() throws Exception {
		Servers.start(true);
		Servers.run("join Steve op", "join Alex");
		// A trailing space asks for the next word, so all subcommands are offered; "p" keeps only
		// those starting with it.
		assertEquals("[tab Steve] [create, config, permission]", Servers.run("Steve tab /crafter "));
		assertEquals("[tab Steve] [permission]", Servers.run("Steve tab /crafter p"));
		assertEquals("[tab Steve] [load, reset]", Servers.run("Steve tab /crafter config "));
		assertEquals("[tab Steve] [give, remove]", Servers.run("Steve tab /crafter permission "));
		// Player names come back in the order the two players joined.
		assertEquals("[tab Steve] [Steve, Alex]", Servers.run("Steve tab /crafter permission give "));
		assertEquals("[tab Steve] [Alex]", Servers.run("Steve tab /crafter permission remove A"));
		// create takes no further argument, so nothing is offered.
		assertEquals("[tab Steve] []", Servers.run("Steve tab /crafter create "));
	}

	@Test
	void operatorsGetTheUpdateNoticeWhenJoining() throws Exception {
		Servers.start(true);
		String join = Servers.run("join Steve op");
		// The whole join output is passed as the failure message so a mismatch shows what was
		// printed.
		assertTrue(join.contains("[to Steve] [Crafter] New update available : 1.1 !"), join);
		assertTrue(join.contains("[to Steve] [Blockwright] Hey operator Steve ! Here is the content of my new update :"
				+ "\n[to Steve] - Recipes keep their potion effects after a reload"), join);
		assertTrue(join.contains("[to Steve] [Blockwright] Build your own spawn"), join);
		// A player who is not an operator gets no notice, only the join line.
		assertEquals("Alex joined the game", Servers.run("join Alex"));
	}
}
