/*
 * Shows a node's context menu on a popup gesture in a tree. The node under the pointer is selected
 * first. If that node is one of three menu-providing node types and returns a menu, the menu opens
 * at the pointer.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.utcsclient.treeview.nodes.BaseValueNode;
import com.welvibex.utcsclient.treeview.nodes.ContextMenuNode;
import com.welvibex.utcsclient.treeview.nodes.SceneLinkNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreePopupListener extends MouseAdapter {

    /**
     * Set on press, because on some platforms the popup trigger is reported on press and on others
     * on release. Release checks both.
     */
    boolean popupPressed = false;

    public void mousePressed(MouseEvent evt) {
        popupPressed = evt.isPopupTrigger();
    }

    public void mouseReleased(MouseEvent e) {

        // Either the release itself or the earlier press counts as the popup gesture.
        if (e.isPopupTrigger() || popupPressed) {
            JTree tree = (JTree) e.getSource();
            int x = e.getX();
            int y = e.getY();

            int row = tree.getRowForLocation(x, y);
            // Selects the clicked row so the menu's actions apply to the node under the pointer.
            tree.setSelectionRow(row);

            TreePath path = tree.getPathForLocation(x, y);

            // The path is null when the click lands outside any row, and then no menu is shown.
            if (path != null) {
                Object pathObject = path.getLastPathComponent();

                // The types are tested in this order. A node matching several of them uses its
                // first match.
                if (pathObject instanceof ContextMenuNode) {
                    ContextMenuNode menuNode = (ContextMenuNode) pathObject;
                    JPopupMenu menu = menuNode.getPopupMenu();

                    // A node may return no menu, and then nothing is shown.
                    if (menu != null) {
                        menu.show(tree, e.getX(), e.getY());
                    }
                }
                else if (pathObject instanceof SceneLinkNode) {
                    SceneLinkNode menuNode = (SceneLinkNode) pathObject;
                    JPopupMenu menu = menuNode.getPopupMenu();

                    if (menu != null) {
                        menu.show(tree, e.getX(), e.getY());
                    }
                }
                else if (pathObject instanceof BaseValueNode) {
                    BaseValueNode menuNode = (BaseValueNode) pathObject;
                    JPopupMenu menu = menuNode.getPopupMenu();

                    if (menu != null) {
                        menu.show(tree, e.getX(), e.getY());
                    }
                }
            }
        }
    }
}
