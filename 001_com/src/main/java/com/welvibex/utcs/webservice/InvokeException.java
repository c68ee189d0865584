package com.welvibex.utcs.webservice;

/**
 * Thrown when a web service cannot be reached, for example when the client holds no bound
 * service for it. A fault raised by the controller during a call arrives as
 * UndeclaredThrowableException instead, unless the service method declares this exception.
 */
public class InvokeException extends Exception {

	public InvokeException() {
	}

	public InvokeException(String message) {
		super(message);
	}

	public InvokeException(String message, Throwable cause) {
		super(message, cause);
	}

}
