/*
 * Background thread started by LoginButtonListener that disconnects from the server, then, even if
 * disconnect throws, restores the frame's default cursor and re-enables its login button.
 */
package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcsclient.connector.ConnectionManager;

import java.awt.Cursor;

/**
 * Disconnects from the server and re-enables the login button afterwards.
 */
class DisconnectWorker extends Thread {
	private final LoginButtonListener owner;

	DisconnectWorker(LoginButtonListener owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			ConnectionManager.getInstance().disconnect();
		} finally {
			owner.owner.setCursor(Cursor.getDefaultCursor());
			owner.owner.loginButton.setEnabled(true);
		}
	}
}
