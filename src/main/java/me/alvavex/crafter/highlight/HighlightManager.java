/*
 * Receives callbacks from an update checker and drives an ads loader, both objects from a
 * separately loaded library that are reached only through reflection. setChecker stores the
 * checker and at once calls its checkVersion method. The checker's listener calls arrive through
 * invoke and are routed by method name. A reported version that differs from the plugin's own is
 * announced to the operator together with the lines of its update note. Reflection failures are
 * printed and otherwise ignored.
 */
package me.alvavex.crafter.highlight;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import me.alvavex.crafter.Crafter;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class HighlightManager implements InvocationHandler {

	private Player operator;
	private Object updateChecker;

	public HighlightManager(Player operator) {
		this.operator = operator;
	}

	public void setChecker(Object updateChecker) {
		this.updateChecker = updateChecker;
		try {
			// The field is assigned before checkVersion runs, so a callback made during that call
			// already finds the checker when onVersionFound needs it.
			this.updateChecker.getClass().getMethod("checkVersion").invoke(this.updateChecker);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
		            | SecurityException e) {
			e.printStackTrace();
		}
	}

	public void setAdsLoader(Object adsLoader) {
		try {
			// Ads are fetched and sent only when shouldSendAds returns true; its result is cast to
			// Boolean.
			if (((Boolean) adsLoader.getClass().getMethod("shouldSendAds").invoke(adsLoader)).booleanValue()) {
				String advertisement = (String) adsLoader.getClass().getMethod("loadAdvertisement")
				            .invoke(adsLoader);
				operator.sendMessage(
				            ChatColor.WHITE + "" + ChatColor.BOLD + "[" + ChatColor.DARK_RED + "" + ChatColor.BOLD
				                        + "Blockwright" + ChatColor.WHITE + "" + ChatColor.BOLD + "]" + ChatColor.RESET
				                        + " " + advertisement);
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
		            | SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The check is plain string equality with the plugin's declared version, so any difference at
	 * all triggers the announcement.
	 */
	@SuppressWarnings("unchecked")
	private void onVersionFound(String version) {
		Plugin plugin = Crafter.PLUGIN_INSTANCE;
		if (!plugin.getDescription().getVersion().equals(version)) {
			operator.sendMessage(
			            Crafter.CHAT_PREFIX + ChatColor.GREEN + "" + ChatColor.BOLD + "New update available : "
			                        + ChatColor.GOLD + "" + ChatColor.BOLD + version + ChatColor.GREEN + ""
			                        + ChatColor.BOLD + " !");
			try {
				List<String> updateNote = (List<String>) updateChecker.getClass()
				            .getMethod("readUpdateNote", String.class).invoke(updateChecker, version);
				// The header line is sent only when the note has at least one line.
				if (updateNote.size() != 0) {
					operator.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "[" + ChatColor.DARK_RED + ""
								+ ChatColor.BOLD + "Blockwright" + ChatColor.WHITE + "" + ChatColor.BOLD + "]"
								+ ChatColor.GOLD
					                        + " Hey operator " + operator.getName()
					                        + " ! Here is the content of my new update :");
					// Each line is prefixed with the section sign, so its first character is read
					// as a chat colour or format code.
					for (String line : updateNote)
						operator.sendMessage("§" + line);
				}
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
			            | SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This callback and the next two do nothing when invoke routes a call to them.
	 */
	@SuppressWarnings("unused")
	private void onVersionNotFound() {
	}

	@SuppressWarnings("unused")
	private void onGoogleConnectionFailure() {
	}

	@SuppressWarnings("unused")
	private void onUpdateServerConnectionFailure() {
	}

	// Routes calls made on the update checker listener proxy to the matching handler
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
		case "onVersionFound":
			onVersionFound((String) args[0]);
			break;
		case "onVersionNotFound":
			onVersionNotFound();
			break;
		case "onGoogleConnectionFailure":
			onGoogleConnectionFailure();
			break;
		case "onUpdateServerConnectionFailure":
			onUpdateServerConnectionFailure();
			break;
		}
		// Names outside the four cases fall through, and every call returns null.
		return null;
	}

}
