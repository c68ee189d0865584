/*
 * Runs the dialog's server connection test when the button is pressed.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
	SecondaryActionListener(TimeSetupDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// A fresh thread per click keeps the test off the event dispatch thread; repeated clicks
		// start tests that run concurrently.
		new Thread() {
			public void run() {
				owner.testServerConnection();
			}
		}.start();
	}

	final TimeSetupDialog owner;
}
