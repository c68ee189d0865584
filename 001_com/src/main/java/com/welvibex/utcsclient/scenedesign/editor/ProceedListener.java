package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProceedListener implements ActionListener {
	final MainFrame owner;
	
	ProceedListener(MainFrame owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the proceed button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// The enabled login item is used as the sign that no session is active, so the startup
		// screen only opens then.
		if (owner.loginItem.isEnabled()) {
			owner.showStartup();
		}
	}
}
