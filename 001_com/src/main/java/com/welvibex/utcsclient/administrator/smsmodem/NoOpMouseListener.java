package com.welvibex.utcsclient.administrator.smsmodem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that does nothing; registered on the phone number picker.
 */
class NoOpMouseListener extends MouseAdapter {

	/** Not used. */
	@SuppressWarnings("unused")
	final SmsModemSetupDialog dialog;

	/**
	 * @param dialog owning dialog.
	 */
	NoOpMouseListener(SmsModemSetupDialog dialog) {
		// Stored only to match the other listeners' constructors; the handler never uses it.
		this.dialog = dialog;
	}

	/**
	 * Does nothing.
	 * 
	 * @param e mouse event.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
	}

}
