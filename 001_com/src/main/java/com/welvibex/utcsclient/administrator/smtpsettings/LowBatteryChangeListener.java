/*
 * Reacts to state changes of the low-battery box. Submitting then needs a hostname and, while the
 * box is checked, a valid recipient; the test button follows isTestValid, and the status returns
 * to yellow.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LowBatteryChangeListener implements ChangeListener {
	final SmtpSettingsDialog dialog;
	LowBatteryChangeListener(final SmtpSettingsDialog dialog) {
		this.dialog = dialog;
	}
	public void stateChanged(final ChangeEvent e) {
		boolean valid;
		if (dialog.lowBatteryBox.isSelected()) {
			valid = dialog.hasHostname()
			&& dialog.isValidEmail(dialog.lowBatteryRecipientField.getText());
		}
		else {
			valid = dialog.hasHostname();
		}
		dialog.submitButton.setEnabled(valid);
		dialog.testButton.setEnabled(dialog.isTestValid());
		dialog.showProgress("");
	}
}
