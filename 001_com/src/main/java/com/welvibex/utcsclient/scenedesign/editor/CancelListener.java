package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final MainFrame owner;
	
	CancelListener(MainFrame owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the cancel button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// Cancelling closes the project, the same as closing the window.
		owner.closeProject();
	}
}
