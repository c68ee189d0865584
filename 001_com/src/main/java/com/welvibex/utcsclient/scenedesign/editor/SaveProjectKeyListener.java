/*
 * Registered only on the name field, so the save button reacts to name edits; a name emptied by
 * typing disables it.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enables the save button only while isInputValid() holds.
 */
class SaveProjectKeyListener extends KeyAdapter {
	final SaveProjectDialog dialog;

	SaveProjectKeyListener(SaveProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		dialog.saveButton.setEnabled(dialog.isInputValid());
	}
}
