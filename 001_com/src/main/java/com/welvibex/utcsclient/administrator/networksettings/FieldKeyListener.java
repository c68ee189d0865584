/*
 * After every key release in any field it is attached to, enables the dialog's update button
 * exactly when the dialog's canUpdate check passes.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyListener extends KeyAdapter {

	final NetworkSettingsDialog dialog;
	
	FieldKeyListener(NetworkSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent ke) {
		dialog.updateButton.setEnabled(dialog.canUpdate());
	}
}
