/*
 * Exits the application through the frame's closeApplication when its action fires, as the exit
 * button does.
 */
package com.welvibex.utcsclient.administrator.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
	final MainFrame owner;

	ExitListener(MainFrame a_owner) {
		super();
		owner = a_owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.closeApplication();
	}
}
