package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.project.ProjectFileCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportRemoteListener implements ActionListener {
	final ProjectPropertiesDialog owner;
	
	ImportRemoteListener(ProjectPropertiesDialog owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the remote import button is clicked
	 *
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {
		// A null result leaves the current template unchanged.
		byte[] data = ProjectFileCodec.fetchProjectData(ConnectionManager.getInstance().getControllerService());
		if (data != null) {
			owner.resource.setTemplate(new FileData(data));
			owner.updateFileLabel();
		}
		// Compute state for OK button
		owner.okButton.setEnabled(owner.hasName() && owner.hasProject());
	}
}
