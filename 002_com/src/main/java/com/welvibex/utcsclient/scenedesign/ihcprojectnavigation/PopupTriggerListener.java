package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Extends mouse listener to react to popup trigger events.
 */
public class PopupTriggerListener extends MouseAdapter {
    // Indicates whether popup click was down registered.
    boolean popupPressed = false;

    /**
     * The popup trigger fires on press on some platforms and on release on others, so the press
     * state is remembered here for the release handler to check.
     */
    public void mousePressed(MouseEvent e) {
        popupPressed = e.isPopupTrigger();
    }

    /** Invokes popups corresponding to mouse clicks on navigator items. */
    public void mouseReleased(MouseEvent e) {
        // If the popup trigger was pressed or released...
        if (e.isPopupTrigger() || popupPressed) {
            JTree tree = (JTree) e.getSource();

            // Get the item under the mouse pointer.
            int x = e.getX();
            int y = e.getY();
            // Selecting the row under the pointer first makes the popup act on the clicked item
            // rather than on an earlier selection; a click off any row passes -1, which clears the
            // selection.
            tree.setSelectionRow(tree.getRowForLocation(x, y));
            TreePath path = tree.getPathForLocation(x, y);

            // If the item is not null...
            if (path != null) {
                // get the object it represents...
                Object node = path.getLastPathComponent();

                // if a source node was selected...
                if (node instanceof SceneResourceNode) {
                    // invoke the appropriate popup for this object....
                    JPopupMenu menu = ((SceneResourceNode) node).getPopupMenu();
                    if (menu != null) {
                        // The menu is added to the tree before it is shown, so it has a parent
                        // component when it appears.
                        tree.add(menu);
                        menu.show(tree, x, y);
                    }
                }
                // if an element node was selected...
                else if (node instanceof ElementNode) {
                    // invoke the appropriate popup for this object....
                    JPopupMenu menu = ((ElementNode) node).getPopupMenu();
                    if (menu != null) {
                        tree.add(menu);
                        menu.show(tree, x, y);
                    }
                }
            }
        }
    }
}
