/*
 * Routes Update button clicks to the dialog's applyChanges, which does all checking, confirmation
 * and saving.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateButtonListener implements ActionListener {

	final NetworkSettingsDialog dialog;
	
	UpdateButtonListener(NetworkSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae) {
		dialog.applyChanges();
	}
}
