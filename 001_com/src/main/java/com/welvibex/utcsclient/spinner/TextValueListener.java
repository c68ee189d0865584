/*
 * Listens for action events from a TextValuePanel's text field and keeps the owning panel; its
 * handler does nothing with the event.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextValueListener implements ActionListener {

	final TextValuePanel owner;

	TextValueListener(TextValuePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

}
