package com.welvibex.utcsclient.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Dispays popups when they are triggered. A popup trigger on mouse press is
 * remembered until the mouse is released.
 */
public class PopupMouseListener extends MouseAdapter {
	/**
	 * A press that was the trigger is remembered because on some platforms the trigger comes on
	 * press, on others on release.
	 */
	boolean popupPending = false;

	/**
	 * Remembers whether the press is a popup trigger.
	 * 
	 * @param e
	 *            the mouse event.
	 */
	public void mousePressed(MouseEvent e) {
		popupPending = e.isPopupTrigger();
	}

	/**
	 * Shows the popup menu of the node under the mouse if a popup is
	 * triggered.
	 * 
	 * @param e
	 *            the mouse event.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() || popupPending) {
			JTree tree = (JTree) e.getSource();
			int x = e.getX();
			int y = e.getY();
			// The row under the mouse is selected first so the popup refers to the clicked node; a
			// click outside any row gives -1, which clears the selection.
			tree.setSelectionRow(tree.getRowForLocation(x, y));
			TreePath path = tree.getPathForLocation(x, y);
			JPopupMenu popup = null;

			// Clicking empty space selects nothing and shows no popup.
			if (path != null) {
				Object obj = path.getLastPathComponent();

				if (obj instanceof SceneNode) {
					popup = ((SceneNode) obj).getPopupMenu();

					if (popup != null) {
						// The popup is added to the tree before showing so it has the tree as its
						// parent component.
						tree.add(popup);
						popup.show(tree, x, y);
					}
				}
				else if (obj instanceof FolderNode) {
					popup = ((FolderNode) obj).getPopupMenu();

					if (popup != null) {
						tree.add(popup);
						popup.show(tree, x, y);
					}
				}
			}
		}

	}
}
