package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreePath;

/** Triggers the first popup menu item of a selected element node via 'F4'.*/
public class MenuKeyListener implements KeyListener {
    /**Key typing - not implemented.*/
    public void keyTyped(KeyEvent e) {
    }

    /**Key press - used only for the function 4.*/
    public void keyPressed(KeyEvent e) {
        // Only F4 is handled; every other key passes through without effect.
        if (e.getKeyCode() == KeyEvent.VK_F4) {
            // The 'F4' key was pressed...

            // get the selected path of the navigation tree...
            JTree tree = (JTree) e.getSource();
            TreePath path = tree.getSelectionPath();
            if (path != null) {
                // get the last node in the path....
                Object node = path.getLastPathComponent();
                // Only element nodes answer F4; resource and folder nodes are ignored.
                if (node instanceof ElementNode) {
                    // this is an element node...
                    // get it's popup menu...
                    JPopupMenu editMenu = ((ElementNode) node).getPopupMenu();
                    // This call fails if the element node was built without a menu, because the
                    // menu is not checked for null here.
                    MenuElement elements[] = editMenu.getSubElements();
                    // The first entry must be a menu item; a leading separator or other element
                    // means nothing is clicked.
                    if (elements.length > 0 && elements[0] instanceof JMenuItem) {
                        // Click the first menu item.
                        ((JMenuItem) elements[0]).doClick();
                    }
                }
            }
        }
    }

    /**Key release - not implemented.*/
    public void keyReleased(KeyEvent e) {
    }
}
