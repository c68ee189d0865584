/*
 * Opens the frame's about dialog, centred over the frame and modal, whenever the action it is
 * registered for fires.
 */
package com.welvibex.utcsclient.administrator.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {
	final MainFrame owner;

	AboutListener(MainFrame a_owner) {
		super();
		owner = a_owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showDialog(owner.aboutPanel);
	}
}
