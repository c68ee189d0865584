/*
 * Browse-button handler: opens the dialog's file chooser over the parent component and, on
 * approval, puts the chosen file's absolute path into the image field.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class BrowseImageListener implements ActionListener {

	final Component parent;
	final ScenePropertiesDialog dialog;

	BrowseImageListener(ScenePropertiesDialog dialog, Component parent) {
		this.dialog = dialog;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event) {
		int status = dialog.fileChooser.showOpenDialog(parent);

		// Cancel leaves the field and the submit button untouched.
		if (status == JFileChooser.APPROVE_OPTION) {
			// Set updated display image
			String imageFile = dialog.fileChooser.getSelectedFile().getAbsolutePath();
			// A chosen existing file passes isImageValid, so the submit state is recomputed here
			// instead of waiting for a keystroke.
			dialog.imageField.setText(imageFile);

			// Update status fields
			dialog.submitButton.setEnabled(dialog.canSubmit() && dialog.isImageValid());
		}
	}
}
