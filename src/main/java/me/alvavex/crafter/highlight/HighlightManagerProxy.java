/*
 * Wires the plugin to a separately loaded library for one operator. It loads the library's update
 * checker, listener interface and ads loader classes by name. It then builds a dynamic proxy for
 * the listener, backed by a HighlightManager, and constructs the checker and the ads loader. Each
 * object is passed to the HighlightManager as soon as it is built.
 */
package me.alvavex.crafter.highlight;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URLClassLoader;

import me.alvavex.crafter.Crafter;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class HighlightManagerProxy {

	public HighlightManagerProxy(Player operator) {
		URLClassLoader highlightLibraryLoader = Crafter.highlightLibraryLoader;
		Constructor<?> constructor;
		try {
			// With initialize set to false, each class's static initialisation is deferred until
			// its first use.
			Class<?> updateCheckerClass = Class.forName("me.alvavex.highlight_library.update.UpdateChecker", false,
			            highlightLibraryLoader);
			Class<?> updateCheckerListenerClass = Class
			            .forName("me.alvavex.highlight_library.update.UpdateCheckerListener", false,
			                        highlightLibraryLoader);
			Class<?> adsLoaderClass = Class.forName("me.alvavex.highlight_library.ads.AdsLoader", false,
			            highlightLibraryLoader);
			HighlightManager highlightManager = new HighlightManager(operator);
			// The proxy is defined in the library's loader and implements its listener interface,
			// so every listener call lands in HighlightManager.invoke.
			Object instance = Proxy.newProxyInstance(highlightLibraryLoader,
			            new Class[] { updateCheckerListenerClass }, highlightManager);
			constructor = updateCheckerClass.getConstructor(updateCheckerListenerClass, String.class);
			// The checker is built from the listener proxy and the plugin name; setChecker then
			// starts the version check.
			Object updateChecker = constructor.newInstance(instance, Crafter.PLUGIN_INSTANCE.getName());
			highlightManager.setChecker(updateChecker);
			Object adsLoader = adsLoaderClass.getConstructor(Player.class, Plugin.class).newInstance(operator,
			            Crafter.PLUGIN_INSTANCE);
			highlightManager.setAdsLoader(adsLoader);
		} catch (ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException
		            | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// Any failure skips all remaining steps, so a missing library class leaves neither the
			// update check nor the ads running.
			e.printStackTrace();
		}
	}

}
