/*
 * After every key release in the server and test fields, re-checks whether submitting and testing
 * are allowed and returns the status light to yellow.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyListener extends KeyAdapter {
	final SmtpSettingsDialog dialog;
	FieldKeyListener(final SmtpSettingsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void keyReleased(final KeyEvent e) {
		dialog.submitButton.setEnabled(dialog.hasHostname());
		dialog.testButton.setEnabled(dialog.isTestValid());
		dialog.showProgress("");
	}
}
