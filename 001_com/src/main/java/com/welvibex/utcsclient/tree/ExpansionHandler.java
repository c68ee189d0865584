package com.welvibex.utcsclient.tree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;

/**
 * A listener for expansion events that notifies the children of a node when
 * the node is expanded or collapsed.
 */
public class ExpansionHandler implements TreeExpansionListener {

	/**
	 * Called when a tree node is expanded.
	 * 
	 * @param evt
	 *            the expansion event.
	 */
	public void treeExpanded(TreeExpansionEvent evt) {
		setChildrenExpanded(evt, true);
	}

	/**
	 * Called when a tree node is collapsed.
	 * 
	 * @param evt
	 *            the expansion event.
	 */
	public void treeCollapsed(TreeExpansionEvent evt) {
		setChildrenExpanded(evt, false);
	}

	/**
	 * Notifies the children of the node that the node was expanded or
	 * collapsed.
	 * 
	 * @param evt
	 *            the expansion event.
	 * @param expanded
	 *            true iff the node is expanded.
	 */
	private void setChildrenExpanded(TreeExpansionEvent evt, boolean expanded) {
		// Every node and child in this tree must be a NavNode, otherwise the cast throws
		// ClassCastException.
		NavNode node = (NavNode) evt.getPath().getLastPathComponent();
		JTree tree = (JTree) evt.getSource();
		TreeModel treeModel = tree.getModel();
		// Children are read through the tree's model, not the node, so the count matches what the
		// tree displays.
		int childCount = treeModel.getChildCount(node);

		// Only direct children are notified, never deeper descendants; a node with no children
		// gets no calls.
		for (int i = 0; i < childCount; i++) {
			((NavNode) treeModel.getChild(node, i)).onExpansionChanged(expanded);
		}

	}
}
