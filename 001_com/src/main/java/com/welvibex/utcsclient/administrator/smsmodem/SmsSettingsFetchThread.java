/*
 * Background thread that reads the SMS modem settings from the server and copies them into the
 * dialog's text areas, phone picker and checkboxes. Whether the fetch works or fails, it then
 * enables submit and restores the default cursor, ending the wait state that the dialog's show
 * started.
 */
package com.welvibex.utcsclient.administrator.smsmodem;

import com.welvibex.utcs.webservice.WSSMSModemSettings;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;

/**
 * Thread for fetching sms-settings from server.
 */
class SmsSettingsFetchThread extends Thread {

	/** Dialog creating thread. */
	final SmsModemSetupDialog dialog;

	/**
	 * @param dialog dialog to fill with the fetched settings.
	 * @param name thread name.
	 */
	 SmsSettingsFetchThread(SmsModemSetupDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			WSSMSModemSettings settings =
				ConnectionManager.getInstance().getSmsModemService().getSMSModemSettings();

			// The widgets are written from this background thread, not from the event thread.
			dialog.powerdownText.setText(settings.m_powerdownMessage);
			dialog.powerupText.setText(settings.m_powerupMessage);
			dialog.phoneSelector.setBits(settings.m_powerdownNumber);
			dialog.relaySmsCheckBox.setSelected(settings.m_relaySMS);
			dialog.lowBatteryCheckBox.setSelected(settings.m_sendLowBatteryNotification);
			dialog.standAloneCheckBox.setSelected(settings.m_forceStandAloneMode);

			dialog.showInfo("");
		} catch (Exception e) {
			dialog.showError("text.notification_setup_dialog.could_not_fetch_settings");
		}
		// Submit is enabled even after a failed fetch.
		dialog.submitButton.setEnabled(true);
		dialog.setCursor(Cursor.getDefaultCursor());
	}
}
