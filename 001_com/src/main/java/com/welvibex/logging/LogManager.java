/*
 * Keeps one process-wide registry of named Logger objects, switches them on or off through short
 * text commands, and formats and prints log lines. The constructor starts a telnet server only
 * when a system property is set, then runs default.filters from the working folder if that file
 * exists. executeCommand dispatches each command by its prefix, and executeScript feeds a file's
 * lines back into it one at a time. writeLog timestamps a message and sends it to the console and
 * to the telnet server if there is one. The logger map and the command history are each guarded by
 * synchronizing on the collection itself.
 */
package com.welvibex.logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class LogManager {

	/**
	 * Maps a logger name to its Logger; every read and write of the map happens inside
	 * synchronized(loggers).
	 */
	HashMap loggers = new HashMap();
	/**
	 * Holds "+name" and "-name" entries from setLoggerEnabled; "+*" and "-*" clear it, so it only
	 * covers per-logger changes made since the last global switch.
	 */
	List commandHistory = new LinkedList();
	
	public static final int LEVEL_FINEST = 1;
	public static final int LEVEL_FINER = 2;
	public static final int LEVEL_FINE = 3;
	public static final int LEVEL_WARN = 4;
	public static final int LEVEL_ERROR = 5;

	private TelnetLogServer telnetServer;
	
	private static final File defaultFiltersFile = new File("default.filters");
	
	private static final LogManager instance = new LogManager();

	/**
	 * Sets the enabled flag of each logger created later; only "+*" and "-*" change it.
	 */
	private volatile boolean defaultEnabled = true;
	private final PrintStream console = System.out;

	private LogManager() {
		
		if(System.getProperty("logmanager.start.telnet.listener") != null) {
			System.err.println("STARTING TELNETLOG RECEIVER");
			telnetServer = new TelnetLogServer();
			telnetServer.start();
		}
		// Runs after the telnet setup, so the echoed lines of the default script also reach telnet
		// clients.
		loadDefaultFilters();
		
	}

	public boolean isDefaultEnabled() {
		return defaultEnabled;
		
	}

	void setAllLoggersEnabled(boolean b) {
		// Takes the commandHistory lock before the loggers lock, the same order setLoggerEnabled
		// uses through getOrCreateLogger.
		synchronized(commandHistory) {
			commandHistory.clear();
			synchronized(loggers) {
				Collection lo = loggers.values();
				for (Iterator iter = lo.iterator(); iter.hasNext();) {
					Logger log = (Logger) iter.next();
					log.enabled = b;
				}
			}
		}
	}

	/**
	 * Returns false only for a command with no known prefix, including the empty string. "-*" and
	 * "+*" are tested before "-" and "+", because otherwise "+*" would enable a logger literally
	 * named "*". Lines starting with "//" are accepted and do nothing.
	 */
	boolean executeCommand(String command) {
		
		if(command.startsWith("sh ")) {
			String filename = command.substring(3).trim();
			File script = new File(filename).getAbsoluteFile();
			// Only scripts inside the working folder, where default.filters lies, are read.
			if(script.toPath().normalize().startsWith(new File("").getAbsoluteFile().toPath()))
				executeScript(script);
			else
				logError("Error reading commands from file '" + filename + "'.");
		} else if(command.startsWith("-*")) {
			defaultEnabled = false;
			setAllLoggersEnabled(false);
		} else if(command.startsWith("+*")) {
			defaultEnabled = true;
			setAllLoggersEnabled(true);
		} else if(command.startsWith("+")) {
			enableLogger(command.substring(1));
		} else if(command.startsWith("-")) {
			disableLogger(command.substring(1));
		} else if(command.startsWith("# ")) {
			String logger = command.substring(2).trim();
			int pos = logger.indexOf(' ');
			// "# net" has no space after the name, so pos is -1 and the command is rejected.
			if(pos <= 0) {
				logError("Error configuring logger. Missing logger level in command '" + command + "'.");
			} else {
				String loggerName = logger.substring(0, pos);
				// The level is everything after the first space, so "# net  3" yields " 3" and
				// fails parseInt.
				String loglevel = logger.substring(pos + 1);
				try {
					int level = Integer.parseInt(loglevel);
					getLogger(loggerName).level = level;
					logInfo("Logger-level of '" + loggerName + "' configured succesfully to " + level);
				} catch (NumberFormatException e) {
					logError("Illegal level integer-format '" + loglevel + "'. Should be a regular integer.");
				}
			}

		} else if(command.startsWith("//")) {
		} else {
			//wasn't handled
			return false;
		}
		return true;
		
	}

	private void executeScript(File file) {
		BufferedReader reader = null;
		boolean error = false;
		
		// Only a missing or unreadable file sets error; an IOException while reading is swallowed
		// and skips the closing banner.
		if(!file.exists() || !file.canRead()) {
			error = true;
		} else {
			try {
				reader = new BufferedReader(new FileReader(file));
				logInfo("=== EXECUTING SCRIPT COMMANDS ===");
				// Each line is echoed before it runs, and the result is ignored, so unknown lines
				// pass silently. A line starting with "sh " runs a nested script.
				for(String line = reader.readLine();line != null; line = reader.readLine()) {
					logInfo(line);
					executeCommand(line);
				}
				logInfo("=================================");
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				try {
					if(reader != null)
						reader.close();
				} catch (IOException e1) {
				}
			}
		}
		
		if(error) {
			logError("Error reading commands from file '" + file + "'.");
		}
		
	}

	private void loadDefaultFilters() {
		if(defaultFiltersFile.exists()) {
			executeScript(defaultFiltersFile);
		}
	}

	public static LogManager getInstance() {
		return instance;
	}
	
	public Logger getLogger(String name) {
		return getOrCreateLogger(name);
	}
	
	/**
	 * Registers a name on first lookup with the current defaultEnabled, so even "-name" for an
	 * unseen name creates a logger.
	 */
	private Logger getOrCreateLogger(String name) {
		
		synchronized(loggers) {
			
			Logger retval = null;
			
			if(loggers.containsKey(name))
				return (Logger) loggers.get(name);
			
			retval = new Logger(this, name);
			retval.enabled = defaultEnabled;
			loggers.put(name, retval);
			
			return retval;
			
		}
		
	}

	private void logError(String string) {
		writeLog("LogManager", LEVEL_WARN, string);
	}
	
	private void logInfo(String string) {
		writeLog("LogManager", LEVEL_FINER, string);
	}

	/**
	 * Calendar.MONTH counts from zero, so the check against 9 pads before adding one. For example,
	 * March 5 at 09:07:03, level 4, logger "net", message "x" gives "03-05 09:07:03 4 net x".
	 */
	void writeLog(String loggerName, int level, String message) {
		StringBuffer line = new StringBuffer(100);
		Calendar cal = Calendar.getInstance();
		
		int mon = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		if(mon < 9) line.append('0');
		line.append(mon + 1);
		line.append('-');
		if(day < 10) line.append('0');
		line.append(day);
		line.append(' ');
		if(hour < 10) line.append('0');
		line.append(hour);
		line.append(':');
		if(minute < 10) line.append('0');
		line.append(minute);
		line.append(':');
		if(second < 10) line.append('0');
		line.append(second);
		line.append(' ');
		line.append(level);
		line.append(' ');
		line.append(loggerName);
		line.append(' ');
		line.append(message);
		
		String line2 = line.toString();
		if(telnetServer != null) telnetServer.logLine(line.toString());
		console.println(line.toString());
	}

	private void setLoggerEnabled(String loggerName, boolean state) {
		synchronized(commandHistory) {
			
			// The history entry and the flag change happen under the same lock, so a concurrent
			// "+*" cannot clear between them.
			commandHistory.add((state ? "+" : "-") + loggerName);
				
			Logger logger = getOrCreateLogger(loggerName);
			logger.enabled = state;
			
			logInfo( ( state ? "Enabling" : "Disabling" ) + " messages from logger '" + loggerName + "'." );
			
		}
	}

	public void disableLogger(String loggerName) {
		setLoggerEnabled(loggerName, false);
	}

	public void enableLogger(String loggerName) {
		setLoggerEnabled(loggerName, true);
	}

	public String[] getCommandHistory() {
		
		synchronized(commandHistory) {
			// Returns a copy, so later commands do not change the returned array.
			return (String[]) commandHistory.toArray(new String[commandHistory.size()]);
		}
		
	}

	public Logger[] getLoggers() {
		synchronized(loggers) {
			Collection c = loggers.values();
			return (Logger[]) c.toArray(new Logger[c.size()]);
		}
	}

	public static void runDemo(String[] args) {
		
		Logger log = LogManager.getInstance().getLogger("LogManager");
		
		// Loops forever, logging a counter as a warning every 500 ms; an interrupt only ends the
		// current sleep.
		for(int i = 0;;) {
			log.log(LEVEL_WARN, "Blah blah: " + i++);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
		
	}

}
