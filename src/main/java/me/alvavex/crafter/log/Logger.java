package me.alvavex.crafter.log;

import java.util.logging.Level;

import me.alvavex.crafter.Crafter;

/**
 * Base for plugin loggers that route messages to the plugin logger with an operator ID prefix.
 */
public abstract class Logger {
	
	final private String operatorID;
	final private java.util.logging.Logger bukkitLogger;
	
	public Logger(String operatorID) {
		this.operatorID = operatorID;
		// The plugin instance must already be set when any logger is constructed, or this line
		// fails.
		this.bukkitLogger = Crafter.PLUGIN_INSTANCE.getLogger();
	}
	
	/**
	 * Log a message with a log level.
	 * @param level : the log level
	 * @param msg : the message
	 */
	protected void log(Level level, String msg) {
		// Messages come out as "<operatorID> : <msg>".
		bukkitLogger.log(level, operatorID + " : " + msg);
	}
}
