/*
 * Remove-button handler that asks a yes/no question over the main frame and removes the selected
 * action only on yes.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RemoveFunctionListener implements ActionListener {
	final ResourceFunctionPanel panel;

	RemoveFunctionListener(ResourceFunctionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		// Ask for confirmation
		int result = MessageDialog.askYesNo(MainFrame.getInstance(), "text.resource_function_control.title",
				"text.resource_function_control.text");

		// Any other answer leaves the list unchanged; removeSelected also ignores a missing or
		// out-of-range selection.
		if (result == JOptionPane.YES_OPTION) {
			panel.removeSelected();
		}
	}
}
