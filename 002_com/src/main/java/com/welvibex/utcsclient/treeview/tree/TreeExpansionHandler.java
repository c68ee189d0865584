package com.welvibex.utcsclient.treeview.tree;

import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ResourceValueHub;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Class to handle expansion of nodes of the tree
 */
public class TreeExpansionHandler implements TreeExpansionListener {
	/**
     * <p>
     * Method treeCollapsed.
     * </p>
     * 
     * @param event
     *            a {@link javax.swing.event.TreeExpansionEvent} object.
     */
	public void treeCollapsed(TreeExpansionEvent event) {
		handleExpansion(event, false);
	}

	/**
     * <p>
     * Method treeExpanded.
     * </p>
     * 
     * @param event
     *            a {@link javax.swing.event.TreeExpansionEvent} object.
     */
	public void treeExpanded(TreeExpansionEvent event) {
		handleExpansion(event, true);
	}

	/**
	 * Runs on both expand and collapse; child expansion happens only when expanded is true and the
	 * node is an ExpandableNode.
	 */
	private void handleExpansion(TreeExpansionEvent event, final boolean expanded) {
		final BaseTreeNode node = (BaseTreeNode) event.getPath().getLastPathComponent();

		final ResourceValueHub hub = ConnectionManager.getInstance().getResourceHub();
		// The hub stays suspended from here until the deferred task has run, so value updates
		// pause while the tree changes shape.
		hub.setSuspended(true);
		if (node instanceof ExpandableNode && expanded)
			((ExpandableNode) node).expandChildren(event);
		
		// Deferred to the event thread so the node state is set after Swing finishes the
		// expansion; the finally block always resumes the hub, even if setExpanded throws.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					node.setExpanded(expanded);
				} finally {
					hub.setSuspended(false);
				}
			}
		});

	}
}
