/*
 * Handles a menu action that, while connected, disables the login and logoff items, shows a wait
 * cursor and starts ExecuteThread, which closes the connection away from the event thread.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteListener implements ActionListener {
	final MainFrame owner;
	
	ExecuteListener(MainFrame owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the user activates the menu item
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// Does nothing when not connected.
		if (ConnectionManager.getInstance().isConnected()) {
			owner.loginItem.setEnabled(false);
			owner.logoffItem.setEnabled(false);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			new ExecuteThread(this).start();
		}
	}
}
