package com.welvibex.utcsclient.control;

/**
 * An object that can be connected and disconnected.
 */
public interface Connectable {

	/**
	 * Connects this object.
	 */
	public void connect();

	/**
	 * Disconnects this object.
	 */
	public void disconnect();

}
