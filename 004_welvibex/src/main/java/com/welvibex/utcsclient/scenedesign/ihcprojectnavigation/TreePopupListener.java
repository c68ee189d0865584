/*
 * Opens a context menu for the tree node under the mouse. SceneMenuNode builds its menu fresh each
 * time, ResourceNode shows the menu it was given, and other nodes get none.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreePopupListener extends MouseAdapter {
    /**
     * Records whether the last press was a popup trigger. Platforms differ on whether the trigger
     * comes with the press or with the release, so both are checked on release.
     */
    boolean popupPressed = false;

    public TreePopupListener() {
        super ();
    }

    @Override
    public void mousePressed( MouseEvent event ) {
        popupPressed = event.isPopupTrigger();
    }

    @Override
    public void mouseReleased( MouseEvent event ) {

        if ( !event.isPopupTrigger() && !popupPressed ) {
            return;
        }

        JTree tree = ( JTree ) event.getSource();

        int xPos = event.getX();
        int yPos = event.getY();

        // The row under the pointer is selected before any menu opens, so a popup click also moves
        // the selection to that row.
        tree.setSelectionRow( tree.getRowForLocation( xPos, yPos ) );

        TreePath path = tree.getPathForLocation( xPos, yPos );
        if ( path != null ) {
            Object pathComponent = path.getLastPathComponent();

            if ( pathComponent instanceof SceneMenuNode ) {
                JPopupMenu popupMenu = ( ( SceneMenuNode ) pathComponent ).buildPopupMenu();
                if ( popupMenu != null ) {
                    // The menu is added to the tree and shown at the click position in the tree's
                    // coordinates.
                    tree.add( popupMenu );
                    popupMenu.show( tree, xPos, yPos );
                }

            }
            else if ( pathComponent instanceof ResourceNode ) {
                JPopupMenu popupMenu = ( ( ResourceNode ) pathComponent ).getPopupMenu();
                if ( popupMenu != null ) {
                    tree.add( popupMenu );
                    popupMenu.show( tree, xPos, yPos );
                }
            }
        }

    }
}
