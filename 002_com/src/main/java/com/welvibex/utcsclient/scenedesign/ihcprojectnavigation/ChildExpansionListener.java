package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;

/**
 * Notifies the children of a navigation tree node when that node is expanded
 * or collapsed. Also lets folder nodes handle their own expansion.
 */
public class ChildExpansionListener implements TreeExpansionListener {
    /** Handles item expansion. */
    public void treeExpanded(TreeExpansionEvent e) {
        updateChildren(e, true);
    }

    /** Handles collapsing of parent nodes. */
    public void treeCollapsed(TreeExpansionEvent e) {
        updateChildren(e, false);
    }

    /** updates children nodes of the affected parent nodes. */
    private void updateChildren(TreeExpansionEvent e, boolean expanded) {
        // The node that was expanded or collapsed
        final BaseNavNode node = (BaseNavNode) e.getPath().getLastPathComponent();

        // The tree model..
        final TreeModel model = ((JTree) e.getSource()).getModel();

        // Folder nodes handle only the expanded event themselves.
        if (node instanceof FolderNode && expanded) {
            // Allow the node to handle this expansion itself...
            ((FolderNode) node).onTreeExpanded(e);
        }

        // now propagate to all children...
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int count = model.getChildCount(node);
                for (int j = 0; j < count; j++) {
                    // The child count is read when the task runs, which may be after the tree
                    // model has changed.
                    BaseNavNode child = (BaseNavNode) model.getChild(node, j);
                    child.propagateExpanded(expanded);
                }
            }
        });
    }
}
