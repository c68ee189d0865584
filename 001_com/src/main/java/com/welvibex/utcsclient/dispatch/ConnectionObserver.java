package com.welvibex.utcsclient.dispatch;

/**
 * Receives the connection events of the ConnectionManager, on the Swing event thread. The flag is
 * true for a USB connection; address and port are the controller's, the last argument the user.
 */
public interface ConnectionObserver {

	/**
	 * Unlike the later events this one carries no user name, only the connection kind, address and
	 * port.
	 */
	void onConnecting(boolean usbConnection, String address, int port);

	void onLoggedIn(boolean usbConnection, String address, int port, String user);

	/** The controller could not be reached, or refused the connection. */
	void onRestricted(boolean usbConnection, String address, int port, String user);

	/** The controller refused the user name or password, or the user's rights. */
	void onAuthenticationFailed(boolean usbConnection, String address, int port, String user);

	/** The login threw an exception. */
	void onError(boolean usbConnection, String address, int port, String user);

	/**
	 * Takes no arguments, so an observer that needs the last address or user must keep it from an
	 * earlier call.
	 */
	void onDisconnected();
}
