/*
 * Acts on the login/logoff button. When connected, it disables the button, shows a wait cursor and
 * disconnects on a DisconnectWorker thread; otherwise it shows the frame's home view.
 */
package com.welvibex.utcsclient.administrator.form;

import com.welvibex.utcsclient.connector.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginButtonListener implements ActionListener {
	final AdministratorFrame owner;

	LoginButtonListener(AdministratorFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (ConnectionManager.getInstance().isConnected()) {
			owner.loginButton.setEnabled(false);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			new DisconnectWorker(this).start();
		} else {
			owner.showHomeView();
		}
	}
}
