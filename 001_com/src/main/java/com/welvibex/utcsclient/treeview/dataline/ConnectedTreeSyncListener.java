package com.welvibex.utcsclient.treeview.dataline;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ConnectedTreeSyncListener implements TreeSelectionListener {
	final TreePanel panel;
	
	ConnectedTreeSyncListener(TreePanel panel) {
		this.panel = panel;
	}
	
	// Called whenever the selection in the tree changes.
	public void valueChanged(TreeSelectionEvent e) {
		// Remove highlights in the disconnected tree
		if (e.isAddedPath()) {
			// Keeps a single selection across both trees by clearing the other tree when a path is
			// added here. Clearing the other tree fires that tree's listener with no added path,
			// so there is no loop.
			panel.disconnectedTree.getTree().setSelectionRows(new int[0]);
		}
		panel.selectionHandler.valueChanged(e);
	}
}
