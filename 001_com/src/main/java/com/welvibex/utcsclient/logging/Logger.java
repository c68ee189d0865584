package com.welvibex.utcsclient.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class implements a logger for a single class.
 *
 */
public class Logger {

	/** 
	 * Class name in which the logger is defined.
	 */
	private final  String		className;

	/** 
	 * Package name of the logged class.
	 */
	private final  String		packageName;

	/**
	 * LogManager declares instance before its own Logger, so this is non-null there as well.
	 */
	private final LogManager	manager = LogManager.getInstance();

	/** 
	 * Instance of the logger's package key for the enabled packages hashset.
	 */
	private final PackageKey	packageKey;
	private final Class			loggedClass;

	/**
	 * Construct a logger.
	 * @param c class whose name is used as the logger id.
	 */
	public Logger(final Class c) {
		// A null class throws LogException here instead of a NullPointerException further down.
		Log.assertTrueNoMessage(c != null);

		loggedClass = c;

		// When getPackage returns null, the package name, class name and key are all null.
		// writeEntry then drops this logger's output unless log-everything is on.
		if(c.getPackage()==null) {
			System.out.println("LogModule: package==null for class=" + c.getName() + " classloader=" + c.getClassLoader());
			packageName	= null;
			className	= null;
			packageKey	= null;
		}else{
			packageName	= c.getPackage().getName();
			// For com.a.B, packageName is "com.a" (5 chars) and substring(6) gives "B". Nested
			// classes keep their suffix, giving "B$C".
			className	= new StringBuffer(c.getName()).substring(packageName.length()+1).toString();
			packageKey	= new PackageKey(packageName);
		}
	}

	/**
	 * Format and write the supplied message to the logging output. Formatting will include
	 * the optional prefix (time of day and/or class name) depending on the configuration of
	 * the logger.
	 * @param msg message to write to the logging.
	 */	
	public void log(String msg) {
		manager.writeEntry(this, msg);
	}

	/**
	 * Trap, format and write the supplied exception's stack trace to the logging output.
	 * Formatting will include the optional prefix (time of day and/or class name) depending
	 * on the configuration of the logger.
	 * @param e the exception whose stack trace is needed.
	 */
	public void logException(Exception e) {
		StringWriter sw = new StringWriter(200);
		// The whole trace, line breaks included, becomes a single entry with a single prefix.
		e.printStackTrace(new PrintWriter(sw));
		manager.writeEntry(this, sw.toString());
	}

	/**
	 * Get the class name, without the package, of the class given in the constructor.
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Get the package name which is the portion of the fully qualified classname before
	 * this logger's classname.
	 */
	public String getPackageName() {
		return packageName;
	}
	
	public PackageKey getPackageKey() {
		return packageKey;
	}

}
