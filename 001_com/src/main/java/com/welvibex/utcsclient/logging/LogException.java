package com.welvibex.utcsclient.logging;

/**
 * Runtime exception for failed Assertions in the Log class
 */
public class LogException extends RuntimeException {

	public LogException(String message) {
		super(message);
	}

	/**
	 * This delegates with an empty string, so getMessage never returns null for this constructor.
	 */
	public LogException() {
		this("");
	}

}
