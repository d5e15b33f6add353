// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: the base of a plug-in's main class, given its
// jar, description and class loader by the server before onEnable; its config is plugins/NAME/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private File jar;
	private PluginDescriptionFile description;
	private ClassLoader classLoader;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server once the main class is made. */
	public final void init(File jar, PluginDescriptionFile description, ClassLoader classLoader) {
		this.jar = jar;
		this.description = description;
		this.classLoader = classLoader;
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				Bukkit.getServer().print("[" + record.getLevel() + "] [" + getName() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return new File("plugins", getName());
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	protected final ClassLoader getClassLoader() {
		return classLoader;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		// The name is looked up exactly as given, with no lower-casing and no check that this
		// plug-in owns the command, both of which Bukkit's getCommand does.
		return getServer().commands.get(name);
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	@Override
	public void reloadConfig() {
		// Only the file in the data folder is read; Bukkit's reloadConfig also sets the jar's
		// config.yml as defaults, so keys missing from the file fall back to it there but not
		// here.
		config = FileConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}

	@Override
	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies the jar's config.yml into the data folder, unless a config is there already. */
	@Override
	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (file.exists())
			return;
		// A jar without config.yml makes getEntry give null and getInputStream throw an uncaught
		// NullPointerException here, where Bukkit's saveResource throws an
		// IllegalArgumentException naming the missing resource.
		try (JarFile jarFile = new JarFile(jar); InputStream in = jarFile.getInputStream(jarFile.getEntry("config.yml"))) {
			getDataFolder().mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
