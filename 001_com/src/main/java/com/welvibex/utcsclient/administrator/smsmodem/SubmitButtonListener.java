package com.welvibex.utcsclient.administrator.smsmodem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for submit button, i.e. sets the SMS modem settings.
 */
class SubmitButtonListener implements ActionListener {

	/** Dialog that we listen to. */
	final SmsModemSetupDialog dialog;

	/**
	 * @param dialog dialog to submit.
	 */
	SubmitButtonListener(SmsModemSetupDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Relays click to the dialog.
	 * 
	 * @param e action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// The click is handed straight to the dialog, which performs the confirmation and the
		// send.
		dialog.submit();
	}

}
