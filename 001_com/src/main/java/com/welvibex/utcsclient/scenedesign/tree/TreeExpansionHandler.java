/*
 * Reacts to expand and collapse events in a JTree of BaseTreeNode. An ExpandableTreeNode that is
 * expanding gets onExpanded right away. After that, each direct child is told the new state
 * through TreeChildrenRefresher.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;

public class TreeExpansionHandler implements TreeExpansionListener {

	public void treeExpanded(TreeExpansionEvent e) {
		handleExpansion(e, true);
	}

	public void treeCollapsed(TreeExpansionEvent e) {
		handleExpansion(e, false);
	}
	
	private void handleExpansion(TreeExpansionEvent e, boolean expanded) {
		BaseTreeNode node = (BaseTreeNode)e.getPath().getLastPathComponent();
		TreeModel model = ((JTree)e.getSource()).getModel();
		if ((node instanceof ExpandableTreeNode) && expanded) ((ExpandableTreeNode)node).onExpanded(e);
		// The child pass is queued with invokeLater, so it runs after the current expansion event
		// and after onExpanded has acted.
		SwingUtilities.invokeLater(new TreeChildrenRefresher(this, model, node, expanded));
	}
}
