package com.welvibex.utcsclient.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class implements configuration and operation of the logging framework.
 * 
 */
public final class LogManager extends Thread {

	/**
	 * The one and only instance of the logManager singleton class.
	 */ 
	protected	static LogManager	instance = new LogManager();

	/**
	 * This declaration must come after instance. The Logger constructor reads
	 * LogManager.getInstance(), so swapping the two would leave this logger's manager null.
	 */
	private static final Logger logger = new Logger(LogManager.class);

	/** 
	 * Set of package keys that were previously added by addPackage method
	 */
	private final	HashSet			packages = new HashSet(100);

	/** 
	 * Time stamp instance that measures the age of the time stamp.
	 */
	private final	TimeStamp		timeStamp = new TimeStamp(this);

	/** 
	 * String buffer in which we generate required messages before
	 * displaying / writing to where ever 
	 */
	private final	StringBuffer	lineBuffer = new StringBuffer(1024);

	/** 
	 * List of Telnet connections - only for debugging
	 */
	private final	List			telnetClients = new ArrayList(10);

	/** 
	 * True if we should show a time stamp as part of the formatted message.
	 */
	private			boolean			showTime = true;

	/** 
	 * True if we should show the classname as part of the formatted message.
	 */
	private			boolean			showClassName = true;

	/** 
	 * True if we should show a time stamp in milliseconds as part of the formatted message.
	 */
	private			boolean			showRelative = false;
	
	/** 
	 * True if we should show the package name as part of the formatted message.
	 */
	private			boolean			showPackageName = false;

	/** 
	 * True if we should show a thread name as part of the formatted message.
	 */
	private			boolean			showThread = false;

	/**
	 * True if we should display to system.out (using System.out.print)
	 */
	private			boolean			logToConsole = true;

	/**
	 * Port number on which the telnet line input is active.
	 */
	private 		int				telnetPort = 0;

	/**
	 * True if all packages are logged regardless of their package
	 */
	private	boolean				logEverything = false;

	/**
	 * Field separator string value. Default is '|'
	 */
	private			String			fieldSeparator = "|";

	/**
	 * Output stream related to a logging file.
	 */
	private 		FileOutputStream logFile = null;
	
	/**
	 * Telnet greeting message
	 */
	private static final String 	BANNER =
	"-------------------------------------------------------------------------------\n\r" +
	"                      ICW Server Remote Debug Tracing System                   \n\r" +
	"-------------------------------------------------------------------------------\n\r"; 

	/**
	 * This returns the object built during class initialisation. The shown code never replaces it.
	 */
	public static LogManager getInstance() {
		return instance;
	}

	/** 
	 * Return all packages that have been added for logging.
	 *
	 * @return array of package keys, one per added package name. 
	 */
	public synchronized	PackageKey[] getPackages() {
		// The returned array is a fresh snapshot, so later add or remove calls do not change it.
		return (PackageKey[]) packages.toArray(new PackageKey[0]);
	}

	/** 
	 * Add a new packages to the list of packages, which are being logged. 
	 *  
	 * @param packageName a fully qualified (dotted) package name
	 */
	public synchronized void addPackage(String packageName) {
		// This goes through writeEntry like any other entry. It only appears if this package is
		// enabled or log-everything is on.
		Log.log(logger, "addPackage(" + packageName + ")");
		
		// Duplicate names are ignored. PackageKey equality compares the interned names.
		if (!packages.contains(new PackageKey(packageName))) {
			packages.add(new PackageKey(packageName));
		}
		// Adding any package turns off log-everything mode. A setLogEverything(true) made earlier
		// is undone and output is limited to the listed packages.
		logEverything = false;
	}

	/** 
	 * Add the package which the given class belongs to to the monitored
	 * set of packages.
	 *  
	 * @param clazz the class whose package will be monitored
	 */
	public synchronized void addClass(Class clazz) {
		Log.log(logger, "addClass(" + clazz + ")");
		addPackage(clazz.getPackage().getName());
	}
	
	/** Remove a package from the list of packages, which are being logged. 
	 *  
	 * @param packageName a fully qualified (dotted) package name
	 */
	public synchronized void removePackage(String packageName) {
		Log.log(logger, "removePackage(" + packageName + ")");
		packages.remove(new PackageKey(packageName));
	}

	/**
	 * Show Everything or only the selected Packages.
	 * @param value true or false
	 */ 
	public synchronized void setLogEverything(boolean value) {
		logEverything = value;
	}

	/**
	 * Set whether to also log a formatted message to the console.
	 * @param value true to log messages to console.
	 */
	public synchronized	void setLogToConsole(boolean value) {
		Log.log(logger, "logToConsole(" + (value ? "Yes" : "No") + ")");
		logToConsole = value;
	}

	/**
	 * Set telnet port to the given value and start the telnet listener.
	 * You should use a number greater than 1000.
	 * 
	 * @param port - values from 1 to 65534 are accepted; other values are ignored.
	 */
	public synchronized void setTelnetPort(int port) {
		Log.log(logger, "setTelnetPort(" + port + ")");
		// A Thread can be started only once. After the first valid port has started the listener,
		// later calls (including from configure) change nothing. Port 0, the default, leaves
		// telnet off.
		if (port > 0 && port < 65535 && getState() == Thread.State.NEW) {
			telnetPort = port;
			start();
		}
	}

	/**
	 * Set the file related to the given logging session. 
	 * @param file the file to log into; null leaves the current setting unchanged.
	 * The given file can exist already or not. If it doesn't exist it is created,
	 * otherwise it is overwritten.
	 */
	public synchronized void setLoggingFile(File file) {
		Log.log(logger, "setLoggingFile(" + file + ")");

		// A null file keeps the current stream, if any, open.
		if (file == null) {
			return;
		}

		try {
			// Closing a file output stream (if any) that has been previously set.
			if (logFile != null) {
				// The old stream is closed before the new one is opened. If opening then fails,
				// logFile still holds the closed stream, and the next write fails and makes
				// writeEntry turn file logging off.
				logFile.close();
			}

			// FileOutputStream(File) truncates an existing file.
			logFile = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			// Can NOT write to the specified file.
		} catch (IOException e) {
			// Closing the previous file failed
		}
	}

	/**
	 * Set whether absolute time (date) appears in the text message.
	 * @param value true to show the date.
	 */
	public synchronized void setShowTime(boolean value) {
		Log.log(logger, "showTime(" + (value ? "Yes" : "No") + ")");
		showTime = value;
	}

	/**
	 * Set whether relative time appears in the text message.
	 * @param value true to show relative time since the log manager
	 * was created.
	 */
	public synchronized void setShowRelative(boolean value) {
			Log.log(logger, "showRelative(" + (value ? "Yes" : "No") + ")");
			showRelative = value;
	}

	/**
	 * Set whether className is to be logged.
	 * @param value true to display the className.
	 */
	public synchronized void setShowClassName(boolean value) {
		Log.log(logger, "show_class_name(" + (value ? "Yes" : "No") + ")");
		showClassName = value;
	}

	/**
	 * Set whether packageName is to be logged.
	 * @param value true to show the packageName.
	 */
	public synchronized void setShowPackageName(boolean value) {
		Log.log(logger, "showPackageName(" + (value ? "Yes" : "No") + ")");
		showPackageName = value;
	}
	
	/**
	 * Set whether thread name is to be logged
	 * @param value true to show the thread name.
	 */
	public synchronized void setShowThread(boolean value) {
		Log.log(logger, "showThread(" + (value ? "Yes" : "No") + ")");
		showThread = value;
	}

	/**
	 * @param separator Field separator string value. 
	 * If the string is null or empty, no value is updated.
	 */
	public synchronized void setFieldSeparator(String separator) {
		Log.log(logger, "setFieldSeparator(" + separator + ")");
		// A null or empty separator keeps the previous one, so fields never run together.
		if (separator != null && separator.length() > 0)
			this.fieldSeparator = separator;
	}

	/**
	 * Set all behaviours and options of LogManager from a properties set.
	 *
	 * @param p - an instance of java.util.Properties from which we take the following tokens:
	 * <font color="#000080">
	 * <br>logging.packages = * | &lt;list of package names&gt;
	 * <br>logging.telnetport = &lt;integer value from 1 to 65534 incl.&gt;
	 * <br>logging.console = true | false
	 * <br>logging.logfile = &lt;path to a file for logging to&gt;
	 * <br>logging.trace.time = true | false
	 * <br>logging.trace.relative = true | false
	 * <br>logging.trace.package = true | false
	 * <br>logging.trace.class = true | false
	 * <br>logging.trace.thread = true | false
	 * </font>
	 * <p>
	 * If parameters are missing or invalid, the defaults are used.
	 *
	 * </p>
	 */
	public synchronized void configure(Properties p) {
		String packages;

		packages = p.getProperty("logging.packages");
		if (packages != null) {
			// Only a lone "*", after trimming, enables everything. A list that contains "*"
			// alongside other names adds "*" as an ordinary package name.
			if (packages.trim().equals("*")) {
				setLogEverything(true);
			} else {
				// Names are split only on spaces, tabs and newlines. A comma stays part of the
				// name.
				StringTokenizer t = new StringTokenizer(packages, " \n\t", false);
				while (t.hasMoreTokens()) {
					addPackage(t.nextToken());
				}
			}
		}
		
		// This is assigned directly instead of through setLogToConsole, so no log line is written
		// for this setting. The current value is passed as the fallback.
		logToConsole = com.welvibex.files.ValueParser.parseBoolean(p.getProperty("logging.console"), logToConsole);

		String logfile = p.getProperty("logging.logfile", null);
		if (logfile != null) {
			setLoggingFile(new File(logfile));
		}
		// telnetPort is passed as the fallback. With the default 0, setTelnetPort rejects it and
		// no listener starts.
		setTelnetPort(com.welvibex.files.ValueParser.parseInt(p.getProperty("logging.telnetport"), telnetPort));
		setShowTime(com.welvibex.files.ValueParser.parseBoolean(p.getProperty("logging.trace.time"), showTime));
		setShowRelative(com.welvibex.files.ValueParser.parseBoolean(p.getProperty("logging.trace.relative"), showRelative));
		setShowPackageName(com.welvibex.files.ValueParser.parseBoolean(p.getProperty("logging.trace.package"), showPackageName));
		setShowClassName(com.welvibex.files.ValueParser.parseBoolean(p.getProperty("logging.trace.class"), showClassName));
		setShowThread(com.welvibex.files.ValueParser.parseBoolean(p.getProperty("logging.trace.thread"), showThread));
	}

	/**
	 * In the shown code, only the static instance field creates a LogManager.
	 */
	protected LogManager() {
		// Does nothing
	}

	@Override
	public void run() {
		setName("Logmanager telnet @ " + telnetPort);

		Log.log(logger, "LogManager thread started. Telnet port is set to " + telnetPort);
		try {
			// Any IOException, whether from binding or from accept, ends this thread. The port
			// cannot be set again afterwards because the thread is no longer NEW.
			ServerSocket s = new ServerSocket(telnetPort);
			while (true) {
				Socket 		socket = s.accept();
				TelnetClient client = new TelnetClient(this, socket);
				// writeEntry iterates the client list while holding this lock
				synchronized (this) {
					telnetClients.add(client);
				}
				// An IOException from this write also leaves the accept loop.
				client.write(BANNER);
			}
		} catch (IOException ex) {
			// Failed to open telnet keyboard input listening connection
		}
    }

	/**
	 * This function is called (by all instances of a Logger class) to actually format
	 * and write a string into output. Formatted message may be written to a) console
	 * b) telnet clients currently connected (if telnetPort is set) c) file (if set)
	 *  
	 * @param l the logger instance that invoked us
	 * @param text the text to write out if the logger's enabled.
	 */
	protected synchronized void writeEntry(Logger l, String text) {
		// A logger built for a class with no package has a null key, which is never in the set.
		// Such a logger writes only in log-everything mode.
		if (!logEverything)
			if (!packages.contains(l.getPackageKey()))
				return;

		// lineBuffer is shared by all loggers. The method is synchronized so concurrent entries do
		// not mix in it. With the defaults the line is "<date>|ClassName|text\r\n".
		lineBuffer.setLength(0); // clear the buffer
		if (showTime) {
			lineBuffer.append(timeStamp.getText());
			lineBuffer.append(fieldSeparator);
		}
		if (showRelative) {
			lineBuffer.append(timeStamp.getElapsedMillis());
			lineBuffer.append(fieldSeparator);
		}
		if (showPackageName) {
			lineBuffer.append(l.getPackageName());
			lineBuffer.append(fieldSeparator);
		}
		if (showClassName) {
			lineBuffer.append(l.getClassName());
			lineBuffer.append(fieldSeparator);
		}
		if (showThread) {
			lineBuffer.append(Thread.currentThread().getName());
			lineBuffer.append(fieldSeparator);
		}
		lineBuffer.append(text);
		// Every entry ends with CRLF on every output, including multi-line stack traces.
		lineBuffer.append("\r\n");

		if (logToConsole) {
			System.out.print(lineBuffer); // Console Logging
		}

		// The check is on telnetPort, not on the list. Clients exist only after a valid port
		// started the listener.
		if (telnetPort > 0) {
			Iterator i;
			i = telnetClients.iterator();
			try {
				while (i.hasNext()) {
					((TelnetClient) (i.next())).write(lineBuffer);
				}
			} catch (IOException e) {
				// The iterator's remove drops the client whose write just threw.
				i.remove();
				// This re-enters writeEntry on the same thread. Java monitors are reentrant, so
				// this does not deadlock.
				Log.log(logger, "Telnet Connection removed");
			} // catch
		}

		if (logFile != null) {
			try {
				// getBytes uses the platform default charset.
				logFile.write(lineBuffer.toString().getBytes());
			} catch (IOException e) {
				// Failed to write to Specified log file
				logFile = null;
				// logFile is cleared before this call, so the nested writeEntry does not try the
				// file again.
				Log.log(logger, "File logging disabled automatically");
			}
		}
	}
}
