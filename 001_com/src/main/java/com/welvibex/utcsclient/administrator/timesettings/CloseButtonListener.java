/*
 * Closes the owning time setup dialog, by calling dispose, when the button this listener is
 * attached to is pressed.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
	CloseButtonListener(TimeSetupDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.dispose();
	}

	final TimeSetupDialog owner;
}
