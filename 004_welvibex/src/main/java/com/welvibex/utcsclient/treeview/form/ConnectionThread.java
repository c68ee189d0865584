package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.connector.ConnectionManager;

import java.awt.Cursor;

/**
 * Worker thread. To avoid blocking the EDT, the login operation is performed on
 * this background thread.
 * 
 * After the thread has done it's work, it restores the cursor and enables the
 * login button.
 */
class ConnectionThread extends Thread {

	private final ConnectContext owner;

	ConnectionThread(ConnectContext owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The cursor and login button are restored in finally, so a failed or throwing login still
	 * leaves the button usable.
	 */
	public void run() {
		try {
			ConnectionManager.getInstance().login();
		} finally {
			/** Restore cursor and re-enable login button */
			ConnectContext.getFrame(owner).setCursor(Cursor.getDefaultCursor());
			ConnectContext.getFrame(owner).loginButton.setEnabled(true);
		}
	}
}
