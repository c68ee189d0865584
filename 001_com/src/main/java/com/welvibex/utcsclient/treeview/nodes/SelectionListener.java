package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Class to handle selections of the tree
 */
public class SelectionListener implements TreeSelectionListener {

	private NodeHandler selectionHandler;

	public SelectionListener(final NodeHandler selectionHandler) {
		this.selectionHandler = selectionHandler;
	}

	/**
	 * Also runs on deselection: getPath() gives the first changed path, which may be one that was
	 * just removed.
	 */
	public void valueChanged(TreeSelectionEvent evt) {
		// Every node in this tree must be a TreeNodeBase, or the cast fails.
		TreeNodeBase node = (TreeNodeBase) evt.getPath().getLastPathComponent();
		// The node reacts to the change before the callback sees it.
		node.onSelected(evt);
		selectionHandler.handle(node);
	}
}
