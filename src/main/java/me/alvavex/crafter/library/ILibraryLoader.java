package me.alvavex.crafter.library;

import java.util.logging.Level;

/**
 * Receives every message that a LibraryLoader logs.
 */
public interface ILibraryLoader {
	
	/**
	 * Called once for each logged line, with the level it was logged at.
	 */
	public void onMessage(Level level, String message);
	
}
