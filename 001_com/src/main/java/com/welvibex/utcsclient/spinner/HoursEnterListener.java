/*
 * Forwards each action event on the hours field, whether from Enter or from postActionEvent, to
 * the controller's onHoursEntered.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HoursEnterListener implements ActionListener {
	final SpinnerController owner;

	HoursEnterListener(SpinnerController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) { owner.onHoursEntered(e); }
}
