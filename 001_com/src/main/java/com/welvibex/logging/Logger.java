/*
 * Named logger that drops messages when disabled or below its level and otherwise passes them,
 * tagged with its name, to its LogManager's writeLog.
 */
package com.welvibex.logging;

public class Logger {

	public boolean enabled = true;
	/**
	 * Starts at LEVEL_FINEST, so a new logger passes any level at or above that constant.
	 */
	int level = LogManager.LEVEL_FINEST;
	LogManager manager;
	String name;
	
	Logger(LogManager manager, String name) {
		this.name = name;
		this.manager = manager;
	}
	
	public void log(int level, String message, Object obj) {
		
		if(!enabled)
			return;
		
		
		if(level >= this.level) {
			
			if(obj != null)
				manager.writeLog(this.name, level, message + obj.toString());
			else
				manager.writeLog(this.name, level, message + "(argument NULL)");
				
		}
		
	}

	public void log(int level, String message) {
		
		if(!enabled)
			return;
		
		if(level >= this.level)
			manager.writeLog(this.name, level, message);
		
	}

	
}
