/*
 * Gives the navigation tree an F4 shortcut: when a ResourceNode is selected, the first entry of
 * its popup menu is clicked as if chosen with the mouse. Other keys, key releases and typed keys
 * do nothing.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreePath;

public class TreeKeyListener implements KeyListener {
    public TreeKeyListener() {
        super();
    }

    @Override
    public void keyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_F4 ) {
            // The event source must be a JTree; with no selected path nothing happens.
            TreePath selection = ( ( JTree ) e.getSource() ).getSelectionPath();

            if ( selection != null ) {
                Object pathComponent = selection.getLastPathComponent();
                if ( pathComponent instanceof ResourceNode ) {
                    // The menu may be null, since the constructor stores it as given, and then
                    // F4 does nothing.
                    JPopupMenu popupMenu = ( ( ResourceNode ) pathComponent ).getPopupMenu();
                    if ( popupMenu == null ) {
                        return;
                    }
                    MenuElement[] items = popupMenu.getSubElements();
                    // Only the first menu element is considered, and only when it is a menu item;
                    // an empty menu or any other element type does nothing.
                    if ( items.length > 0 && items[0] instanceof JMenuItem ) {
                        ( ( JMenuItem ) items[0] ).doClick();
                    }
                }
            }
        }
    }

    @Override
    public void keyReleased( KeyEvent e ) {
    }

    @Override
    public void keyTyped( KeyEvent e ) {
    }
}
