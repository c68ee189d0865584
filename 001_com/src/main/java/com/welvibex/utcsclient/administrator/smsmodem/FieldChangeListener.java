package com.welvibex.utcsclient.administrator.smsmodem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener that contacts enable-mechanism when a key is released.
 */
class FieldChangeListener extends KeyAdapter {

	/** Dialog we're listening to. */
	final SmsModemSetupDialog dialog;

	/**
	 * @param dialog dialog to notify.
	 */
	FieldChangeListener(SmsModemSetupDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Relays to dialog.
	 * 
	 * @param e key event.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		// Re-checks the length limits after each key release, so pasted text is only checked once
		// a key is released.
		dialog.updateSubmitEnabled();
	}

}
