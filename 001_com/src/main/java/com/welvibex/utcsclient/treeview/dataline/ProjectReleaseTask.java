/*
 * Runnable that releases the runtime hold on the given resource value manager by passing false to
 * adjustRuntimeHold when run.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.dispatch.ResourceValueManager;

class ProjectReleaseTask implements Runnable {
	final ResourceValueManager project;
	final TreePanel panel;
	ProjectReleaseTask(TreePanel panel, ResourceValueManager project) {
		this.panel = panel;
		this.project = project;
	}
	
	public void run() {
		project.adjustRuntimeHold(false);
	}
}
