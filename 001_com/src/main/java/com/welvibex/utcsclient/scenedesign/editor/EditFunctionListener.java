/*
 * Edit-button handler that delegates to the panel's editSelected, which opens the editor for the
 * selected row.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditFunctionListener implements ActionListener {
	final ResourceFunctionPanel panel;

	EditFunctionListener(ResourceFunctionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editSelected();
	}
}
