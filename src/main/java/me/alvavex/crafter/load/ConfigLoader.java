package me.alvavex.crafter.load;

import java.io.File;
import java.util.logging.Level;

import me.alvavex.crafter.Crafter;
import me.alvavex.crafter.log.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Writes the default config file from the plugin jar when the data folder has none.
 */
public class ConfigLoader extends Logger {
	/**
	 * Crafter.PLUGIN_INSTANCE must be set before this runs.
	 */
	public ConfigLoader() {
		super("ConfigLoader");
		Plugin plugin = Crafter.PLUGIN_INSTANCE;
		// The check only decides whether to log the notice; saveDefaultConfig never overwrites an
		// existing file.
		if (!new File(plugin.getDataFolder(), "config.yml").exists()) {
			super.log(Level.INFO, "Config file not found, writing default config...");
			plugin.saveDefaultConfig();
		}
		super.log(Level.INFO, "Config file loaded !");
	}
}
