package com.welvibex.utcsclient.treeview.tree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Class to handle selections of the tree
 */
public class TreeSelectionHandler implements TreeSelectionListener {

	private NodeCallback selectionHandler;

	/**
	 * <p>
	 * Constructor for TreeSelectionHandler.
	 * </p>
	 * 
	 * @param selectionHandler
	 *            a {@link com.welvibex.utcsclient.treeview.tree.NodeCallback}
	 *            object.
	 */
	public TreeSelectionHandler(final NodeCallback selectionHandler) {
		this.selectionHandler = selectionHandler;
	}

	/**
	 * <p>
	 * Method valueChanged.
	 * </p>
	 * 
	 * @param evt
	 *            a {@link javax.swing.event.TreeSelectionEvent} object.
	 */
	public void valueChanged(TreeSelectionEvent evt) {
		// Every node in this tree must be a BaseTreeNode, or the cast fails.
		BaseTreeNode node = (BaseTreeNode) evt.getPath().getLastPathComponent();
		// The node reacts to the change before the callback sees it.
		node.onSelectionChanged(evt);
		selectionHandler.nodeSelected(node);
	}
}
