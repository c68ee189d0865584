/*
 * Closes the control log dialog by disposing it when its close button is pressed.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final ControlLogDialog cld;


	CloseListener(ControlLogDialog cld) {
		this.cld = cld;
	}


	public void actionPerformed(ActionEvent e) {
		cld.dispose();
	}
}
