/*
 * Extends the connection status reporter so that, after the base handling, a login runs the
 * frame's version and SD card check and a disconnect shows the disconnected panel.
 */
package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.dialog.ConnectionStatusReporter;
import com.welvibex.utcsclient.dialog.ProgressPanel;

import javax.swing.JFrame;

class ConnectionStatusListener extends ConnectionStatusReporter {

	final MainFrame owner;

	ConnectionStatusListener(MainFrame a_owner, JFrame root,
			ProgressPanel progressPanel) {
		super(root, progressPanel);
		owner = a_owner;
	}

	@Override
	public void onLoggedIn(boolean isConnectedViaHttps,
			String a_ipAddressOrHostname, int a_port, String a_username) {
		super.onLoggedIn(isConnectedViaHttps, a_ipAddressOrHostname, a_port,
				a_username);
		// On a version mismatch, checkVersion closes the connection, which leads back to
		// onDisconnected.
		owner.checkVersion();
	}

	@Override
	public void onDisconnected() {
		super.onDisconnected();
		owner.showDisconnected();
	}
}
