/*
 * Lets the user pick a local project file, gzip-compresses its bytes in memory and stores the
 * result as the dialog's project template, then refreshes the file label and the OK button state.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.files.FileException;
import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFileChooser;

class ImportLocalListener implements ActionListener {
	final Component parent;
	final ProjectPropertiesDialog owner;
	
	ImportLocalListener(ProjectPropertiesDialog owner, Component parent) {
		this.owner = owner;
		this.parent = parent;
	}
	
	
	/**
	 * Called when the local import button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		if (owner.fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			try {
				FileData data = new FileData(owner.fileChooser.getSelectedFile());

				// The length / 8 is only the starting buffer size and the stream grows as needed,
				// e.g. an 8000-byte file starts with a 1000-byte buffer.
				ByteArrayOutputStream bos = new ByteArrayOutputStream(data.getData().length / 8);
				GZIPOutputStream gos = new GZIPOutputStream(bos);
				gos.write(data.getData());
				gos.flush();
				// close() writes the gzip trailer, so the bytes must be taken from the buffer
				// after it.
				gos.close();

				FileData compressed = new FileData(bos.toByteArray());

				owner.resource.setTemplate(compressed);
				owner.updateFileLabel();
			} catch (IOException ioex) {
				// The I/O error is shown without its exception, while a FileException is passed
				// along to the message dialog; in both cases the OK state is still recomputed
				// afterwards.
				MessageDialog.showError(MainFrame.getInstance(), "text.projectload.error_loading_ihc_file");
			} catch (FileException fx) {
				MessageDialog.showError(MainFrame.getInstance(), "text.projectload.error_loading_ihc_file", fx);
			}

			// Compute state for OK button
			owner.okButton.setEnabled(owner.hasName() && owner.hasProject());
		}
	}
}
