/*
 * Shows a node's popup menu on right-click in the scene tree. On release it selects the row under
 * the pointer. If that row holds a SceneNode or GroupNode with a menu, the menu is shown at the
 * pointer.
 */
package com.welvibex.utcsclient.scenenavigation;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PopupMouseHandler extends java.awt.event.MouseAdapter {

    boolean popupPressed = false;

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(java.awt.event.MouseEvent e) {
        // The popup trigger is recorded on press because some platforms report it on press and
        // others on release; mouseReleased checks both.
        popupPressed = e.isPopupTrigger();
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */    
    public void mouseReleased(java.awt.event.MouseEvent e) {
        if (e.isPopupTrigger() || popupPressed) {
            JTree tree = (JTree)e.getSource();
            int x = e.getX();
            int y = e.getY();
            // Selecting the row first makes the menu act on the node the user clicked.
            tree.setSelectionRow(tree.getRowForLocation(x, y));
            TreePath path = tree.getPathForLocation(x, y);
            if (path != null) {
                Object obj = path.getLastPathComponent();
                if (obj instanceof SceneNode) {
                    SceneNode node = (SceneNode)obj;
                    JPopupMenu menu = node.getPopupMenu();
                    // A node without a menu shows nothing.
                    if (menu != null) {
                        tree.add(menu);
                        menu.show(tree, x, y);
                    }
                } 
                else if (obj instanceof GroupNode) {
                    GroupNode node = (GroupNode)obj;
                    JPopupMenu menu = node.getPopupMenu();
                    if (menu != null) {
                        tree.add(menu);
                        menu.show(tree, x, y);
                    }
                }
            }
        }
    }
}
