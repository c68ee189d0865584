/*
 * Reports each change in the table's row selection to the controller as the project to load.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

class ProjectSelectionListener implements javax.swing.event.ListSelectionListener {
	final ProjectChooserPanel panel;
	ProjectSelectionListener(ProjectChooserPanel panel) {
		this.panel = panel;
	}
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel source = (ListSelectionModel) e.getSource();
		// A cleared selection gives a lead index of -1, which getProject maps to null, so clearing
		// notifies nothing.
		WSSceneProjectInfo file = panel.model.getProject(source.getLeadSelectionIndex());

		if (file != null) {
			panel.controller.onProjectLoaded(file);
		}
	}
}
