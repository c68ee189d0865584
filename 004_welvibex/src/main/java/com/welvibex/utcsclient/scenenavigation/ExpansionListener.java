/*
 * Listens for expand and collapse events on a JTree and passes the new state to each direct child
 * of the affected node through NavigationNode.setExpanded. Deeper descendants are not visited. The
 * casts assume the event source is a JTree and that every node involved is a NavigationNode; any
 * other type throws ClassCastException.
 */
package com.welvibex.utcsclient.scenenavigation;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;

/**
 * Listen to node expansion.
 */
public class ExpansionListener implements TreeExpansionListener {
    public void treeExpanded(TreeExpansionEvent event) {
        setChildrenExpanded(event, true);
    }

    public void treeCollapsed(TreeExpansionEvent event) {
        setChildrenExpanded(event, false);
    }

    private void setChildrenExpanded(TreeExpansionEvent event,
                                     boolean isExpanded) {
        NavigationNode root = 
            (NavigationNode) event.getPath().getLastPathComponent();
        TreeModel model = 
            ((JTree) event.getSource()).getModel();
        // Children are read from the tree's model, not from the node itself, so they match what
        // the tree shows.
        for (int i = 0, count = model.getChildCount(root); 
             i < count; 
             i++) {
            NavigationNode child = 
                (NavigationNode) model.getChild(root, i);
            child.setExpanded(isExpanded);
        }
    }
}
