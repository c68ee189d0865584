/*
 * Background thread started by SmtpSettingsDialog.show. It fills the dialog's fields from the
 * remote SMTP settings and the stored test address, then re-evaluates the buttons and restores the
 * normal cursor.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Cursor;

class FetchSettingsThread extends Thread {
	final SmtpSettingsDialog dialog;
	FetchSettingsThread(final SmtpSettingsDialog dialog, final String name) {
		super(name);
		this.dialog = dialog;
	}
	@Override
	public void run() {
		// Restored first and outside the try, so the test address appears even when the remote
		// fetch fails.
		dialog.testAddressField.setText(ResourceManager.getInstance()
			.getBrandPrefs().get("e-mail test address", ""));
		try {
			final WSSMTPSettings s = ConnectionManager.getInstance()
						.getConfigurationService().getSMTPSettings();
			dialog.hostnameField.setText(s.hostname);
			dialog.portField.setText(s.hostport + "");
			dialog.usernameField.setText(s.username);
			dialog.passwordField.setText(s.password);
			dialog.sslBox.setSelected(s.ssl);
			dialog.lowBatteryBox.setSelected(s.sendLowBatteryNotification);
			dialog.lowBatteryRecipientField.setText(s.sendLowBatteryNotificationRecepient);
			dialog.showInfo("");
		}
		catch (final Exception e) {
			dialog.showError("text.notification_setup_dialog.could_not_fetch_settings");
		}
		
		// Runs after success and failure alike, ending the wait state that show began.
		dialog.updateLowBatteryField();
		dialog.submitButton.setEnabled(dialog.hasHostname());
		dialog.testButton.setEnabled(dialog.isTestValid());
		dialog.setCursor(Cursor.getDefaultCursor());
	}
}
