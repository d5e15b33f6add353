package me.alvavex.crafter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpsServer;

import standin.LibraryHost;
import standin.StandInServer;

/**
 * Runs the stand-in server in the test's working folder, with the built Crafter.jar in plugins/ and the library
 * host beside it, as the start command does.
 */
class Servers {
	/**
	 * Relative to the working folder, where the server looks for plugins.
	 */
	static final File DATA = new File("plugins/Crafter");
	static final File CONFIG = new File(DATA, "config.yml");
	static final File LIBS = new File("plugins/shared_libs");
	private static HttpsServer host;
	private static StandInServer standIn;

	/** Starts a new server; with fresh, the plug-in's data folder is removed first. */
	static String start(boolean fresh) throws Exception {
		return start(fresh, true);
	}

	/** Starts a new server with the library host running, or stopped. */
	static String start(boolean fresh, boolean withHost) throws Exception {
		// The host is kept across starts and only started or stopped when withHost changes.
		if (withHost && host == null)
			host = LibraryHost.start(new File(System.getProperty("host.data")),
					Arrays.stream(System.getProperty("host.jars").split(",")).map(File::new).toArray(File[]::new));
		else if (!withHost && host != null) {
			host.stop(0);
			host = null;
		}
		// Only the data folder is removed; libraries in plugins/shared_libs are kept.
		if (fresh)
			delete(DATA);
		new File("plugins").mkdirs();
		Files.copy(new File(System.getProperty("crafter.jar")).toPath(), new File("plugins/Crafter.jar").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		standIn = new StandInServer();
		return String.join("\n", standIn.server.output);
	}

	/** What the server printed for these console lines. */
	static String run(String... lines) {
		// Only output printed after this index is returned, so earlier lines are never repeated.
		int from = standIn.server.output.size();
		for (String line : lines)
			standIn.console(line);
		return String.join("\n", standIn.server.output.subList(from, standIn.server.output.size()));
	}

	/** The inventory slot of the player's first item whose description contains this text. */
	static int slotOf(String player, String text) {
		for (String line : run(player + " inv").split("\n"))
			if (line.contains(text))
				return Integer.parseInt(line.replaceAll(".*slot (\\d+) : .*", "$1"));
		// -1 when no line matches.
		return -1;
	}

	/** Starts a fresh server whose config holds these crafts (YAML under "crafts:", indented by two spaces). */
	static String startWithCrafts(String crafts) throws Exception {
		delete(DATA);
		DATA.mkdirs();
		Files.writeString(CONFIG.toPath(), "enable-permission: false\ncrafts:\n" + crafts);
		return start(false);
	}

	static void delete(File file) throws IOException {
		if (file.exists())
			try (Stream<java.nio.file.Path> paths = Files.walk(file.toPath())) {
				// Reverse order deletes files before their folders, which must be empty to be
				// deleted.
				paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
	}
}
