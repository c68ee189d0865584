package com.welvibex.utcsclient.treeview.dataline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter which focus the tree after the mouse has been pressed over it.
 */
class TreeFocusOnPressListener extends MouseAdapter {
    final ProjectTreePanel owner;

    TreeFocusOnPressListener(ProjectTreePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // requestFocusInWindow leaves focus alone when the window is not active.
        owner.tree.requestFocusInWindow();
    }
}
