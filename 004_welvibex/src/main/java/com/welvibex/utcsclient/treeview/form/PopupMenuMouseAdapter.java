/*
 * Shows a tree node's own popup menu on a popup gesture. On release it selects the row under the
 * pointer, and if the node there is an ActionNode, ContextNode or LoggableResourceNode with a
 * non-null menu, it shows that menu at the pointer.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.treeview.tree.ActionNode;
import com.welvibex.utcsclient.treeview.tree.ContextNode;
import com.welvibex.utcsclient.treeview.tree.LoggableResourceNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PopupMenuMouseAdapter extends MouseAdapter {
	
	/**
	 * Remembers whether the press was the popup trigger, since platforms differ in whether the
	 * press or the release carries it.
	 */
	boolean popupPressed = false;
	
	public void mousePressed(MouseEvent e) {
		popupPressed = e.isPopupTrigger();
	}
	
	public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger() || popupPressed) {
			// The source is cast to JTree, so this adapter must only be added to trees.
			JTree tree = (JTree) e.getSource();
			int x = e.getX();
			int y = e.getY();
			tree.setSelectionRow(tree.getRowForLocation(x, y));
			TreePath path = tree.getPathForLocation(x, y);
			if(path != null) {
				Object last = path.getLastPathComponent();
				if( last instanceof ActionNode ) {
					final JPopupMenu popup = ((ActionNode)last).getPopupMenu();
					if( popup != null )
						popup.show(tree, x, y);
				} else if( last instanceof ContextNode ) {
					final JPopupMenu popup = ((ContextNode)last).getPopupMenu();
					if( popup != null )
						popup.show(tree, x, y);
				} else if( last instanceof LoggableResourceNode ) {
					final JPopupMenu popup = ((LoggableResourceNode)last).getPopupMenu();
					if( popup != null )
						popup.show(tree, x, y);
				}
			}
		}
	}
}
