/*
 * Disposes the reusable details dialog when its close button is pressed, so a later setEntry and
 * show can open it again.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsCloseListener implements ActionListener {
	final ControlLogDetailsDialog dialog;


	DetailsCloseListener(ControlLogDetailsDialog dialog) {
		this.dialog = dialog;
	}


	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
