package me.alvavex.crafter.log;

import java.util.logging.Level;

/**
 * Configuration file loading logger.
 *
 */
public abstract class CraftLogger extends Logger {
	
	/**
	 * Every message this logger writes is prefixed with the operator ID given here.
	 */
	public CraftLogger(String operatorID) {
		super(operatorID);
	}
	
	/**
	 * Log : Craft successfully loaded.
	 * @param craftName : name of the loaded craft
	 */
	protected void onCraftLoaded(String craftName) {
		super.log(Level.INFO, "Craft " + craftName + " successfully loaded !");
	}
}
