/*
 * Test button handler: it checks the port, fills the shared test message and disables both
 * buttons. It then starts a TestSmtpThread with the form's server settings, interrupting any
 * earlier test.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestButtonListener implements ActionListener {
	final SmtpSettingsDialog dialog;
	TestButtonListener(final SmtpSettingsDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(final ActionEvent e) {
		// Saved before any check, so the test address persists even when the port is rejected.
		dialog.saveTestAddress();
		final String portStr = dialog.portField.getText().trim();
		int port = -1;
		try {
			port = Integer.parseInt(portStr);
		}
		catch (final NumberFormatException ex) {
			dialog.showError("text.notification_setup_dialog.invalid_portnumber");
		}
		
		// A non-numeric port keeps -1 and lands here too, showing the same error again.
		if (port < 0 || port >= 65536) {
			dialog.showError("text.notification_setup_dialog.invalid_portnumber");
		}
		else {
			// The sender is the localized display name followed by the username in angle brackets.
			dialog.testMessage.sender =
				ResourceManager.getInstance().getText("text.notification_server_setup_dialog.msg_sender")
					+ "<" + dialog.usernameField.getText() + ">";
			dialog.testMessage.recipient = dialog.testAddressField.getText();
			dialog.testButton.setEnabled(false);
			dialog.submitButton.setEnabled(false);
			dialog.showProgress("text.notification_setup_dialog.connecting_to_server");
			final String hostname = dialog.hostnameField.getText().trim();
			final String username = dialog.usernameField.getText().trim();
			final String password = (new String(dialog.passwordField.getPassword())).trim();
			final boolean ssl = dialog.sslBox.isSelected();
			
			final ConnectionManager client = ConnectionManager.getInstance();
			// The earlier thread keeps running, but once interrupted it skips its dialog updates,
			// so only the newest result is shown.
			if (dialog.testThread != null) {
				dialog.testThread.interrupt();
			}
			dialog.testThread = new TestSmtpThread(this, "Test SMTP",
					client, hostname, port, username, password, ssl);
			dialog.testThread.start();
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}
}
