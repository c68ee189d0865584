/*
 * Keeps one shared registry of named Logger objects and prints time-stamped lines to standard
 * output and, when started, to a TelnetListener. Text commands switch loggers on or off or set
 * their level, either one at a time or one per line from a script file. If default.filters exists,
 * it is run this way at start-up. Per-logger switches are recorded in a command history, which the
 * global +* and -* commands clear before setting every logger at once.
 */
package com.welvibex.common.logger;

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

	HashMap loggers = new HashMap();
	/**
	 * Entries use processCommand syntax, +name or -name, in the order the switches were made.
	 */
	List commandHistory = new LinkedList();

	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_WARN = 3;
	public static final int LEVEL_ERROR = 4;
	public static final int LEVEL_FATAL = 5;

	private TelnetListener telnetListener;

	private static final File DEFAULT_FILTER_FILE = new File("default.filters");

	private static final LogManager INSTANCE = new LogManager();

	/**
	 * Global switch, set only by +* and -*; each newly created logger copies its current value.
	 */
	private volatile boolean enabled = true;
	private final PrintStream out = System.out;

	/**
	 * The listener starts only when the system property is present, whatever its value. It starts
	 * before the filters load, so script echo lines also reach it.
	 */
	private LogManager() {
		if (System.getProperty("logmanager.start.telnet.listener") != null) {
			telnetListener = new TelnetListener();
			telnetListener.start();
		}
		loadDefaultFilters();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Takes the history lock before the logger map, the same order setLoggerEnabled uses, so the
	 * two cannot deadlock each other.
	 */
	void setAllEnabled(boolean enabled) {
		synchronized (commandHistory) {
			commandHistory.clear();
			synchronized (loggers) {
				for (Iterator i = loggers.values().iterator(); i.hasNext();) {
					((Logger) i.next()).enabled = enabled;
				}
			}
		}
	}

	/**
	 * Returns false only for unrecognised text, such as an empty line. Prefixes are tested in
	 * order, so -* and +* must stay ahead of the plain - and + cases, or they would switch a
	 * logger named *.
	 */
	boolean processCommand(String cmd) {
		if (cmd.startsWith("sh ")) {
			String filename = cmd.substring(3).trim();
			File file = new File(filename);
			executeScript(file);
		} else if (cmd.startsWith("-*")) {
			enabled = false;
			setAllEnabled(false);
		} else if (cmd.startsWith("+*")) {
			enabled = true;
			setAllEnabled(true);
		} else if (cmd.startsWith("+")) {
			String tmp = cmd.substring(1);
			enable(tmp);
		} else if (cmd.startsWith("-")) {
			String tmp = cmd.substring(1);
			disable(tmp);
		} else if (cmd.startsWith("# ")) {
			// For "# net 3", rest is "net 3", pos is 3, name is net and level is 3. With no space,
			// pos is -1 and an error is logged. getLogger creates the logger if it is absent.
			String rest = cmd.substring(2).trim();
			int pos = rest.indexOf(' ');
			if (pos <= 0) {
				logError("Error configuring logger. Missing logger level in command '" + cmd + "'.");
			} else {
				String name = rest.substring(0, pos);
				String levelStr = rest.substring(pos + 1);
				try {
					int level = Integer.parseInt(levelStr);
					getLogger(name).level = level;
					logInfo("Logger-level of '" + name + "' configured succesfully to " + level);
				} catch (NumberFormatException e) {
					logError("Illegal level integer-format '" + levelStr + "'. Should be a regular integer.");
				}
			}
		} else if (cmd.startsWith("//")) {
			// Just a comment line. Do nothing.
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Each line is echoed at info level and then run; unrecognised lines are skipped because the
	 * processCommand result is ignored. The error message is logged only when the file is missing
	 * or unreadable.
	 */
	private void executeScript(File file) {
		boolean error = false;
		if (file.exists() && file.canRead()) {
			BufferedReader r = null;
			try {
				r = new BufferedReader(new FileReader(file));
				logInfo("=== EXECUTING SCRIPT COMMANDS ===");
				for (String tmp = r.readLine(); tmp != null; tmp = r.readLine()) {
					logInfo(tmp);
					processCommand(tmp);
				}
				logInfo("=================================");
				error = false;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (r != null) {
					try {
						r.close();
					} catch (IOException e) {
						// do nothing
					}
				}
			}
		} else {
			error = true;
		}
		if (error) {
			logError("Error reading commands from file '" + file + "'.");
		}
	}

	private void loadDefaultFilters() {
		if (DEFAULT_FILTER_FILE.exists()) {
			executeScript(DEFAULT_FILTER_FILE);
		}
	}

	public static LogManager getInstance() {
		return INSTANCE;
	}

	public Logger getLogger(String name) {
		return getOrCreateLogger(name);
	}

	/**
	 * The check and the insert happen under one lock, so concurrent callers asking for the same
	 * name get the same Logger.
	 */
	private Logger getOrCreateLogger(String name) {
		synchronized (loggers) {
			Logger logger = null;
			if (loggers.containsKey(name)) {
				logger = (Logger) loggers.get(name);
			} else {
				logger = new Logger(this, name);
				logger.enabled = enabled;
				loggers.put(name, logger);
			}
			return logger;
		}
	}

	private void logError(String message) {
		log("LogManager", LEVEL_ERROR, message);
	}

	private void logInfo(String message) {
		log("LogManager", LEVEL_INFO, message);
	}

	/**
	 * Prints without checking level or enabled flags, in the form MM-dd HH:mm:ss level name
	 * message. Calendar months start at 0, so m < 9 pads printed months 1 to 9. For example, month
	 * index 2, day 5, time 9:07:03 and level 4 give "03-05 09:07:03 4 name message".
	 */
	void log(String name, int level, String message) {
		StringBuffer sb = new StringBuffer(100);
		Calendar cal = Calendar.getInstance();
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);
		if (m < 9) {
			sb.append('0');
		}
		sb.append(m + 1);
		sb.append('-');
		if (d < 10) {
			sb.append('0');
		}
		sb.append(d);
		sb.append(' ');
		if (h < 10) {
			sb.append('0');
		}
		sb.append(h);
		sb.append(':');
		if (min < 10) {
			sb.append('0');
		}
		sb.append(min);
		sb.append(':');
		if (s < 10) {
			sb.append('0');
		}
		sb.append(s);
		sb.append(' ');
		sb.append(level);
		sb.append(' ');
		sb.append(name);
		sb.append(' ');
		sb.append(message);
		message = sb.toString();
		if (telnetListener != null) {
			telnetListener.write(sb.toString());
		}
		out.println(sb.toString());
	}

	private void setLoggerEnabled(String name, boolean enable) {
		synchronized (commandHistory) {
			commandHistory.add((enable ? "+" : "-") + name);
			Logger logger = getOrCreateLogger(name);
			logger.enabled = enable;
			logInfo((enable ? "Enabling" : "Disabling") + " messages from logger '" + name + "'.");
		}
	}

	public void disable(String name) {
		setLoggerEnabled(name, false);
	}

	public void enable(String name) {
		setLoggerEnabled(name, true);
	}

	public String[] getCommandHistory() {
		String[] result;
		synchronized (commandHistory) {
			result = (String[]) commandHistory.toArray(new String[commandHistory.size()]);
		}
		return result;
	}

	public Logger[] getLoggers() {
		Logger[] result;
		synchronized (loggers) {
			Collection values = loggers.values();
			result = (Logger[]) values.toArray(new Logger[values.size()]);
		}
		return result;
	}

	/**
	 * Demo loop that logs a level-4 message every 500 ms forever and ignores interrupts.
	 */
	public static void main(String[] args) {
		Logger logger = getInstance().getLogger("LogManager");
		int counter = 0;
		while (true) {
			logger.log(4, "Blah blah: " + (counter++));
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}

}
