package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {
	final ProjectPropertiesDialog owner;
	
	DismissListener(ProjectPropertiesDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the cancel button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// The dialog closes without touching the resource, so isSubmitted() stays false.
		owner.dispose();
	}
}
