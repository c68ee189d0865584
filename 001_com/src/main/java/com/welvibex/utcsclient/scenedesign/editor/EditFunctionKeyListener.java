/*
 * Recomputes the edit dialog's submit-button state from hasName() after each key release in the
 * name field.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditFunctionKeyListener extends KeyAdapter {

	final EditFunctionDialog dialog;

	EditFunctionKeyListener(EditFunctionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		dialog.submitButton.setEnabled(dialog.hasName());
	}
}
