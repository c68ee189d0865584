package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.dialog.ConnectionStatusReporter;
import com.welvibex.utcsclient.dialog.ProgressPanel;

import javax.swing.JFrame;

class TaskProgressDialog extends ConnectionStatusReporter {
	final MainFrame owner;
	
	TaskProgressDialog(MainFrame owner, JFrame owningFrame, ProgressPanel panel) {
		super(owningFrame, panel);
		this.owner = owner;
	}
	
	
	/**
	 * Called after a successfull login
	 *
	 * @param reconnect if called because the connection was reconnected
	 * @param host the host
	 * @param port the port
	 * @param user the user name
	 */
	@Override
	public void onLoggedIn(boolean reconnect, String host, int port, String user) {
		super.onLoggedIn(reconnect, host, port, user);
		
		// The base class handles the connection reporting first. The editor is then told that the
		// login succeeded.
		owner.onLogin();
	}
	
	
	/**
	 * Called on disconnect
	 */
	@Override
	public void onDisconnected() {
		super.onDisconnected();
		
		// The editor refreshes so it reflects the lost connection.
		owner.refresh();
	}
}
