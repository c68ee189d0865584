/*
 * Pressing F4 in the tree clicks the first entry of the selected MenuTreeNode's popup menu if that
 * entry is a JMenuItem. Any other key, no selection or any other node type does nothing.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreePath;

public class TreeKeyHandler implements KeyListener {

	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_F4) {
			JTree tree = (JTree)evt.getSource();
			TreePath path = tree.getSelectionPath();
			if (path != null) {
				Object component = path.getLastPathComponent();
				if (component instanceof MenuTreeNode) {
					JPopupMenu popupMenu = ((MenuTreeNode) component).getPopupMenu();
					MenuElement subframes[] = popupMenu.getSubElements();
					// An empty menu is skipped. doClick fires the item's actions as if the user
					// had clicked it.
					if (subframes.length > 0) {
						if (subframes[0] instanceof JMenuItem) {
							((JMenuItem)subframes[0]).doClick();
						}
					}

				}
			}
		}
	}

	public void keyReleased(KeyEvent evt) {
		
	}

	public void keyTyped(KeyEvent evt) {
		
	}
}
