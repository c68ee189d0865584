package com.welvibex.utcsclient.treeview.nodes;

import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Class to handle expansion of nodes of the tree: the children of an expanded node become visible
 * (and so subscribe to their values), those of a collapsed one hidden.
 */
public class ExpansionListener implements TreeExpansionListener {

	public void treeCollapsed(TreeExpansionEvent event) {
		handleExpansion(event, false);
	}

	public void treeExpanded(TreeExpansionEvent event) {
		handleExpansion(event, true);
	}

	/**
	 * Runs on both expand and collapse; child expansion happens only when expanded is true and the
	 * node is an ExpandableNode.
	 */
	private void handleExpansion(TreeExpansionEvent event, final boolean expanded) {
		// The cast assumes every path component of this tree is a TreeNodeBase; any other node
		// type throws ClassCastException here.
		final TreeNodeBase node = (TreeNodeBase) event.getPath().getLastPathComponent();

		final ResourceValueManager hub = ConnectionManager.getInstance().getResourceValueManager();
		// The hub stays held from here until the deferred task has run, so value updates
		// pause while the tree changes shape.
		hub.adjustRuntimeHold(true);
		// Only expanding an ExpandableNode calls onExpanded. A collapse changes nothing now and
		// only hides the children through the deferred visibility change.
		if (node instanceof ExpandableNode && expanded)
			((ExpandableNode) node).onExpanded(event);
		
		// Deferred to the event thread so the node state is set after Swing finishes the
		// expansion; the finally block always releases the hub, even if the visibility change throws.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					node.setInheritedVisible(expanded);
				} finally {
					// This pairs with the hold taken above: each expansion event takes one hold
					// and gives exactly one back.
					hub.adjustRuntimeHold(false);
				}
			}
		});

	}
}
