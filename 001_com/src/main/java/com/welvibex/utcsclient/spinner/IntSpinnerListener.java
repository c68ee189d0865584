/*
 * Listens for action events from an IntSpinnerPanel's text field and keeps the owning panel; its
 * handler does nothing with the event.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntSpinnerListener implements ActionListener {

	final IntSpinnerPanel owner;
	
	IntSpinnerListener(IntSpinnerPanel owner) {
		this.owner=owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	

}
