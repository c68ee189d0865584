/*
 * Submit-button handler for the action editor; submit() saves the name and direct flag, then
 * disposes the dialog.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditFunctionOkListener implements ActionListener {

	final EditFunctionDialog dialog;

	EditFunctionOkListener(EditFunctionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.submit();
	}
}
