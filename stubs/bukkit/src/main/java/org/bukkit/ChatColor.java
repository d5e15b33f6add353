// Stand-in for the Bukkit API's org.bukkit.ChatColor: the colour and format codes the plug-in and libraries use.
package org.bukkit;

/**
 * Fewer constants than Bukkit's enum.
 */
public enum ChatColor {
	DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
