// Stand-in for the maker's HighlightLibrary: asks the update host (docs.example, the library host here) for the
// newest version of a plug-in and its update note.
package me.alvavex.highlight_library.update;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UpdateChecker {
	private static final String UPDATE_HOST = "https://docs.example/update/";

	private final UpdateCheckerListener listener;
	private final String pluginName;

	public UpdateChecker(UpdateCheckerListener listener, String pluginName) {
		this.listener = listener;
		this.pluginName = pluginName;
	}

	public void checkVersion() {
		try {
			listener.onVersionFound(read(UPDATE_HOST + pluginName + "/version").trim());
		} catch (FileNotFoundException e) {
			listener.onVersionNotFound();
		} catch (IOException e) {
			listener.onUpdateServerConnectionFailure();
		}
	}

	/** The lines of the note of that version, none when the host has no note. */
	public List<String> readUpdateNote(String version) {
		try {
			return List.of(read(UPDATE_HOST + pluginName + "/" + version).split("\r?\n"));
		} catch (IOException e) {
			return new ArrayList<>();
		}
	}

	/** The body of a page; FileNotFoundException when the host has none. */
	public static String read(String address) throws IOException {
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
