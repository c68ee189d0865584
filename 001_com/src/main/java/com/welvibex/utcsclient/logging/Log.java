package com.welvibex.utcsclient.logging;

/**
 * Class for convenient mixing logging and logic
 */
public class Log {

	/**
	 * Both ignore overloads are empty. A call only evaluates its argument and drops the result.
	 */
	public static final void ignore(Object o) {
	}

	public static final void ignore(boolean b) {
	}

	/**
	 * If the condition is false, then a LogException is thrown.
	 * <p>
	 * Use this if you simply don't feel like adding a message to the exception.
	 * </p> 
	 * 
	 * @param condition must resolve to true for assertion to pass.
	 */
	public static final void assertTrueNoMessage(boolean condition) {
		// This exception carries an empty message rather than a null one.
		if (!condition) {
			throw new LogException();
		}
	}

	/**
	 * If the condition is false, then a LogException is thrown with the given message.
	 * 
	 * @param condition must resolve to true for assertion to pass.
	 * @param message the message written by the exception if the assertion is false.
	 */
	public static final void assertTrue(boolean condition, String message) {
		if (!condition) {
			throw new LogException(message);
		}
	}

	/**
	 * Convenient way of writing the message into the specified logger.
	 * @param logger the logger to write the value into.
	 * @param message the message to write to the logger. 
	 */
	public static final void log(Logger logger, String message) {
		// Whether anything is written is decided by LogManager.writeEntry. A logger whose package
		// was never added writes nothing unless log-everything is on.
		logger.log(message);
	}

	/**
	 * Convenient way of writing the print output of an exception into 
	 * the specified logger. 
	 * @param logger the logger to write the exception into.
	 * @param ex the exception whose printstacktrace output will be written
	 *        into the specified logger.
	 */
	public static final void logException(Logger logger, Exception ex) {
		logger.logException(ex);
	}

	/**
	 * Convenient way of writing the string "value" into the logger
	 * that is associated with the object's class.
	 * <p>
	 * Example of use inside an object:
	 * <code>
	 * Log.logFor(this, "please print this");
	 * </code>
	 * </p>
	 * <P>
	 * A new logger is created on every call.
	 * </p>
	 * @param o the object whose class determines the logger.
	 * @param value the message to write into the logger.
	 */
	public static final void logFor(Object o, String value) {
		(new Logger(o.getClass())).log(value);
	}

	/**
	 * Convenient way of writing the printout of "x.printStackTrace" into the logger
	 * that is associated with the object's class.
	 * <p>
	 * Example of use inside an object:
	 * <code>
	 * Log.logExceptionFor(this, e);
	 * </code>
	 * </p>
	 * <P>
	 * A new logger is created on every call.
	 * </p>
	 * @param o the object whose class determines the logger.
	 * @param ex the exception whose printstacktrace output will be written into the logger.
	 */
	public static final void logExceptionFor(Object o, Exception ex) {
		(new Logger(o.getClass())).logException(ex);
	}

}
