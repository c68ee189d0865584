/*
 * Listener that the phone-number text field registers for its action events, holding a reference
 * to its owning panel.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhoneNumberActionListener implements ActionListener {

	final PhoneNumberPanel owner;
	PhoneNumberActionListener(PhoneNumberPanel parent) {
		owner = parent;
	}

	public void actionPerformed(ActionEvent e) {
	}
}
