/*
 * Re-checks both buttons as the low-battery recipient is typed, but only while the box is checked;
 * otherwise typing there changes nothing.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LowBatteryKeyListener extends KeyAdapter {
	final SmtpSettingsDialog dialog;
	LowBatteryKeyListener(final SmtpSettingsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void keyReleased(final KeyEvent e) {
		if (dialog.lowBatteryBox.isSelected()) {
			dialog.submitButton.setEnabled(
					dialog.hasHostname()
					&& dialog.isValidEmail(dialog.lowBatteryRecipientField.getText()));
			dialog.testButton.setEnabled(dialog.isTestValid());
			dialog.showProgress("");
		}
	}
}
