/*
 * Save-button handler that compares the project's stored project revision with the one the
 * controller service reports and asks before saving over a mismatch; otherwise it writes the name
 * into the project, marks the dialog confirmed and hides it.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveProjectOkListener implements ActionListener {

	final SaveProjectDialog dialog;

	SaveProjectOkListener(SaveProjectDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		WSProjectInfo oldInfo = dialog.project.getProjectInfo();
		WSProjectInfo newInfo = ConnectionManager.getInstance().getControllerService().getProjectInfo();
		// A mismatch needs both infos present and a difference in the major or minor revision; for
		// example, stored 2.1 against reported 2.3 asks the question, while a missing info on
		// either side skips it.
		boolean infoMissmatch = oldInfo != null && newInfo != null
				&& ((oldInfo.projectMajorRevision != newInfo.projectMajorRevision) || (oldInfo.projectMinorRevision != newInfo.projectMinorRevision));

		if (infoMissmatch) {
			int answer = MessageDialog.askYesNo(dialog, "text.warning.scene_ihc_project_different",
					"text.warning.scene_ihc_project_different_detail");

			// Both YES and OK count as consent; any other answer returns with the dialog still
			// open and unconfirmed.
			if ((answer != JOptionPane.YES_OPTION) && (answer != JOptionPane.OK_OPTION)) {
				return;
			}
		}

		dialog.project.setName(dialog.nameField.getText());
		dialog.confirmed = true;
		dialog.setVisible(false);
	}
}
