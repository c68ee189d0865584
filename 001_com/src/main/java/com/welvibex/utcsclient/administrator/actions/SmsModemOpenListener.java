package com.welvibex.utcsclient.administrator.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that opens sms modem dialog.
 */
class SmsModemOpenListener implements ActionListener {

	/** Internal */
	final SystemInfoPanel panel;

	/**
	 * Default constructor.
	 */
	SmsModemOpenListener(SystemInfoPanel panel) {
		this.panel = panel;
	}

	/**
	 * Shows dialog.
	 * 
	 * @param e action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// The same dialog instance, made in buildLayout, is reused each time it is opened.
		panel.parent.showDialog(panel.smsModemDialog);
	}

}
