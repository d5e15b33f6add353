// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: what a loaded plug-in offers the server and itself.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	Logger getLogger();

	FileConfiguration getConfig();

	void saveConfig();

	void saveDefaultConfig();

	void reloadConfig();
}
