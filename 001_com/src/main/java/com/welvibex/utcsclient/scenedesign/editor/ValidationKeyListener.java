/*
 * Enables the project dialog's OK button on each key release only when a non-blank name is typed
 * and a project template is present.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ValidationKeyListener extends KeyAdapter {
	final ProjectPropertiesDialog owner;
	
	ValidationKeyListener(ProjectPropertiesDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called on every keyRelease
	 *
	 * @param e the event
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		if (owner.hasName() && owner.hasProject()) {
			owner.okButton.setEnabled(true);
		} else {
			owner.okButton.setEnabled(false);
		}
	}
}
