/*
 * Closes the shared connection off the event thread, then restores the default cursor and
 * re-enables the login button, even if closing throws.
 */
package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;

class DisconnectThread extends Thread {
	final LoginToggleListener owner;

	DisconnectThread(LoginToggleListener a_owner) {
		super();

		owner = a_owner;
	}

	@Override
	public void run() {
		try {
			ConnectionManager.getInstance().close();
		} finally {
			owner.owner.setCursor(Cursor.getDefaultCursor());
			owner.owner.loginButton.setEnabled(true);
		}
	}
}
