package com.welvibex.utcsclient.administrator.smsmodem;

import java.awt.Cursor;

/**
 * Submit settings to server in separate thread.
 */
class SubmitSettingsThread extends Thread {

	/** Dialog we are creating thread for. */
	final SmsModemSetupDialog dialog;

	/**
	 * @param dialog dialog to close when done.
	 * @param name thread name.
	 */
	SubmitSettingsThread(SmsModemSetupDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// The status is cleared before the pause, so the window closes with an empty status line.
		dialog.showInfo("");
		try {
			// The settings were already sent, so this only delays closing by 100 ms. The error is
			// shown only if the sleep is interrupted.
			Thread.sleep(100);
		} catch (Exception e) {
			dialog.showError("text.notification_setup_dialog.could_not_send_settings");
		}
		// The dialog is closed first; re-enabling afterwards leaves it ready if it is shown again.
		dialog.dispose();
		dialog.setEnabled(true);
		dialog.submitButton.setEnabled(true);
		dialog.setCursor(Cursor.getDefaultCursor());
	}

}
