/*
 * Clears the connected tree's selection whenever the disconnected tree gains a selected path, then
 * passes every selection event to the panel's shared selection handler.
 */
package com.welvibex.utcsclient.treeview.dataline;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class DisconnectedTreeSyncListener implements TreeSelectionListener {
	final TreePanel panel;
	
	DisconnectedTreeSyncListener(TreePanel panel) {
		this.panel = panel;
	}
	
	// Called whenever the selection in the tree changes.
	public void valueChanged(TreeSelectionEvent e) {
		if (e.isAddedPath()) {
			panel.connectedTree.getTree().setSelectionRows(new int[0]);
		}
		panel.selectionHandler.valueChanged(e);
	}
}
