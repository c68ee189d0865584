/*
 * Shows a wait cursor on the dialog for about one second, restores the default cursor, then closes
 * the connection manager's connection; applyChanges starts it right after the save thread.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;

class WaitCursorThread extends Thread {

	final NetworkSettingsDialog dialog;
	
	WaitCursorThread(NetworkSettingsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			sleep(1000L);
		} catch (InterruptedException e) {}
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		ConnectionManager.getInstance().close();
	}
}
