/*
 * Shows a node's context menu when the popup gesture is made over a JTree. The press handler
 * records whether the press was the popup trigger, because platforms differ on whether the press
 * or the release carries it. On release it selects the row under the pointer and asks the node
 * there for its menu, if the node is a ResourceTreeNode, SceneLinkNode or ResourceValueNode.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.treeview.tree.ResourceTreeNode;
import com.welvibex.utcsclient.treeview.tree.ResourceValueNode;
import com.welvibex.utcsclient.treeview.tree.SceneLinkNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * TreePopupListener is a listener which facilitates the display of context sensitive menus in
 * nodes of the JTree that has this listener added to it .
 */
public class TreePopupListener extends MouseAdapter {
	
	boolean popupPending =false;
	public void mousePressed( MouseEvent event )
	{
		popupPending = event.isPopupTrigger();
	}
	
	public void mouseReleased( MouseEvent event )
	{
		if ( event.isPopupTrigger() || popupPending )
		{
			JTree tree = (JTree) event.getSource();
			int x = event.getX();
			int y = event.getY();
			// Selecting the row under the pointer first makes the menu act on the node that was
			// right-clicked.
			tree.setSelectionRow( tree.getRowForLocation(x, y));
			
			TreePath path = tree.getPathForLocation(x, y);
			// The path is null when the pointer is not over a row, and then no menu is shown.
			if (path != null) {
				Object node = path.getLastPathComponent();
				if ( node instanceof ResourceTreeNode ){
					JPopupMenu pm = ((ResourceTreeNode) node).getPopupMenu();
					if ( pm != null ){
						pm.show(tree, x, y);
					}
				} else if (node instanceof SceneLinkNode) {
					JPopupMenu pm = ((SceneLinkNode) node).getPopupMenu();
                    if (pm != null) {
                        pm.show(tree, x, y);
                    }
				} else if (node instanceof ResourceValueNode) {
					JPopupMenu pm = ((ResourceValueNode) node).getPopupMenu();
                    if (pm != null) {
                        pm.show(tree, x, y);
                    }
				}
			}
		}
	}
}
