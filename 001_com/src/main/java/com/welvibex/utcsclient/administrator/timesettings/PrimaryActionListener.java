/*
 * Forwards the button's action to the owning dialog's submitInBackground method; the event object
 * itself is not used.
 */
package com.welvibex.utcsclient.administrator.timesettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {
	PrimaryActionListener(TimeSetupDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.submitInBackground();
	}

	final TimeSetupDialog owner;
}
