/*
 * Submit button handler that hands over to SmtpSettingsDialog.submit, where validation happens and
 * the send thread starts.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {
	final SmtpSettingsDialog dialog;
	SubmitListener(final SmtpSettingsDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(final ActionEvent e) {
		dialog.submit();
	}
}
