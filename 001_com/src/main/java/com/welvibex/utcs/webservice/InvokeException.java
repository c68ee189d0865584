package com.welvibex.utcs.webservice;

/**
 * Thrown by a web-service call that failed, for the service methods that declare it. A failure of
 * a method that does not declare it arrives as UndeclaredThrowableException instead.
 */
public class InvokeException extends Exception {

	/**
	 * Only the message is kept; this constructor takes no cause.
	 */
	public InvokeException(String message) {
		super(message);
	}

}
