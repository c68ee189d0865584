/*
 * Accepts a port only in the inclusive range 1 to 65535, so 0 and 65536 fail.
 */
package com.welvibex.utcsclient.administrator.networksettings;

public class PortValidator {

	private static final int MAX_PORT = 65535;
	private static final int MIN_PORT = 1;

	public static boolean isValidPort(int port) {
		return (port <= MAX_PORT)&&(port >= MIN_PORT);
	}

}
