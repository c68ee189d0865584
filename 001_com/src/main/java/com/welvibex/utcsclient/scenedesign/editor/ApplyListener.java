package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
	final ProjectPropertiesDialog owner;
	
	ApplyListener(ProjectPropertiesDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the submit button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// This saves the name and description, marks the dialog as submitted, and closes it.
		owner.submit();
	}
}
