/*
 * Checked exception thrown when an address string fails syntax validation.
 */
package com.welvibex.common.message;

public class AddressException extends Exception {

	public AddressException() {
	}

	public AddressException(String msg) {
		super(msg);
	}

}
