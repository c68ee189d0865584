/*
 * Background thread started by submit with a port that is already range-checked. It copies the
 * form into a WSSMTPSettings object, sends it, saves the test address and closes the dialog; if
 * any step throws, it shows an error instead.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;

class SubmitSettingsThread extends Thread {
	final int port;
	final SmtpSettingsDialog dialog;
	SubmitSettingsThread(final SmtpSettingsDialog dialog, final String name, final int port) {
		super(name);
		this.dialog = dialog;
		this.port = port;
	}
	@Override
	public void run() {
		try {
			final WSSMTPSettings s = new WSSMTPSettings();
			s.hostname = dialog.hostnameField.getText().trim();
			s.hostport = port;
			s.username = dialog.usernameField.getText().trim();
			// Hostname, username and password are trimmed, but the recipient is sent as typed.
			s.password = (new String(dialog.passwordField.getPassword())).trim();
			s.ssl = dialog.sslBox.isSelected();
			s.sendLowBatteryNotification = dialog.lowBatteryBox.isSelected();
			s.sendLowBatteryNotificationRecepient = dialog.lowBatteryRecipientField.getText();
			ConnectionManager.getInstance().getConfigurationService().setSMTPSettings(s);
			dialog.saveTestAddress();
			dialog.showInfo("");
			Thread.sleep(100);
			dialog.dispose();
		}
		catch (final Exception ex) {
			dialog.showError("text.notification_setup_dialog.could_not_send_settings");
		}
		// Runs after both outcomes, re-enabling what submit disabled.
		dialog.setEnabled(true);
		dialog.submitButton.setEnabled(dialog.hasHostname());
		dialog.testButton.setEnabled(dialog.isTestValid());
		dialog.setCursor(Cursor.getDefaultCursor());
	}
}
