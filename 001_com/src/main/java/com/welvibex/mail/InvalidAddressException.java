package com.welvibex.mail;

/**
 * The InvalidAddressException signals that syntax of an email-address is invalid.
 */
public class InvalidAddressException extends Exception {

	public InvalidAddressException() {
		super();
	}
	
	/**
	 * Thrown by EmailAddress.parse when isValidAddress rejects the address.
	 */
	public InvalidAddressException(String message) {
		super(message);
	}

}
