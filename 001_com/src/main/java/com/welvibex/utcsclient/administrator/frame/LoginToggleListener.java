/*
 * Toggles the login button: when connected it starts a background disconnect, otherwise it opens
 * the login dialog.
 */
package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginToggleListener implements ActionListener {
	final MainFrame owner;

	LoginToggleListener(MainFrame a_owner) {
		super();
		owner = a_owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (ConnectionManager.getInstance().isConnected()) {
			// The button stays disabled and the cursor busy until DisconnectThread restores both
			// after the connection is closed.
			owner.loginButton.setEnabled(false);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			new DisconnectThread(this).start();
		} else {
			owner.showStartPanel();
		}
	}

}
