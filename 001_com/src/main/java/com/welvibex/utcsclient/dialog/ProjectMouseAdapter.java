/*
 * Opens the project in the selected row on a double click by passing it to the panel's controller.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;

import java.awt.event.MouseEvent;

class ProjectMouseAdapter extends java.awt.event.MouseAdapter {
	final ProjectChooserPanel panel;
	ProjectMouseAdapter(ProjectChooserPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		int row = panel.table.getSelectedRow();

		// React to double clicks.
		if (e.getClickCount() == 2) {
			// With no row selected the index is -1, which getProject turns into null, so nothing
			// is sent.
			WSSceneProjectInfo project = panel.model.getProject(row);
			if (project != null) {
				panel.controller.onProjectChanged(project);
			}
		}
	}
}
