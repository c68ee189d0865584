/*
 * Reacts to the expansion or collapse of a navigation tree node. An expanded FolderNode may open
 * its direct children at once. Afterwards each child of the node is told whether its parent is now
 * expanded or collapsed.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeModel;

public class TreeExpansionHandler implements TreeExpansionListener {

    public TreeExpansionHandler() {

    }

    public void treeExpanded( TreeExpansionEvent e ) {
        updateChildren( e, true );
    }

    public void treeCollapsed( TreeExpansionEvent e ) {
        updateChildren( e, false );
    }

    private void updateChildren( TreeExpansionEvent e, final boolean expanded ) {
        // Every node in the tree must be a BaseNavigationNode and the event source must be a
        // JTree, or these casts fail.
        final BaseNavigationNode node = ( BaseNavigationNode ) e.getPath().getLastPathComponent();
        final TreeModel model = ( ( JTree ) e.getSource() ).getModel();

        if ( node instanceof FolderNode ) {
            if ( expanded ) {
                ( ( FolderNode ) node ).expandSubtree( e );
            }
        }
        // The child update is queued to run after the current event and reads the child count from
        // the model at that time.
        SwingUtilities.invokeLater( new Runnable () {
            public void run() {
                int count = model.getChildCount( node );
                for ( int i = 0; i < count; i++ ) {
                    BaseNavigationNode child = ( BaseNavigationNode ) model.getChild( node, i );
                    child.setExpanded( expanded );
                }
            }
        } );
    }
}
