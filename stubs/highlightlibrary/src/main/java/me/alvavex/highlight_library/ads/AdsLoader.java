// Stand-in for the maker's HighlightLibrary advertisement service: the advertisement that the host
// (docs.example, the library host here) serves for a plug-in, if any.
package me.alvavex.highlight_library.ads;

import java.io.IOException;

import me.alvavex.highlight_library.update.UpdateChecker;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class AdsLoader {
	private String advertisement;

	public AdsLoader(Player player, Plugin plugin) {
		try {
			advertisement = UpdateChecker.read("https://docs.example/ads/" + plugin.getName()).trim();
		} catch (IOException e) {
			advertisement = null;
		}
	}

	public boolean shouldSendAds() {
		return advertisement != null && !advertisement.isEmpty();
	}

	public String loadAdvertisement() {
		return advertisement;
	}
}
