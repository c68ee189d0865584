/*
 * Shows a context menu for the tree row under the mouse when the button is released. A
 * ResourceTreeNode builds a new menu each time, while a MenuTreeNode supplies its stored one. The
 * popup trigger is checked on both press and release because platforms differ in which of the two
 * events reports it.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreePopupHandler extends MouseAdapter {
	boolean popupPending = false; 

	@Override
	public void mousePressed(MouseEvent e) {
		popupPending = e.isPopupTrigger();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() || popupPending) {
			JTree tree = (JTree)e.getSource();
			int x = e.getX();
			int y = e.getY();
			// The row under the mouse is selected first, so the menu acts on that node.
			// getRowForLocation returns -1 when the mouse is off every row.
			tree.setSelectionRow(tree.getRowForLocation(x, y));
			TreePath path = tree.getPathForLocation(x, y);
			if (path != null) {
				Object component = path.getLastPathComponent();
				if (component instanceof ResourceTreeNode) {
					JPopupMenu popup = ((ResourceTreeNode)component).buildPopupMenu();
					if (popup != null) {
						// The popup is added to the tree before it is shown at the mouse position.
						tree.add(popup);
						popup.show(tree, x, y);
					}
				} else if (component instanceof MenuTreeNode) {
					JPopupMenu popup = ((MenuTreeNode)component).getPopupMenu();
					if (popup != null) {
						tree.add(popup);
						popup.show(tree, x, y);
					}
				}
			}
		}
	}
}
