/*
 * Tree folder node with a fixed name, tooltip and icon, shown in an emphasis font while its
 * selection flag is set. When built with expandChildren, expandSubtree opens the folder and each
 * of its direct children in the tree that sent the expansion event. TreeExpansionHandler calls
 * expandSubtree when a folder is expanded. Selection changes and parent expansion leave it
 * unchanged.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

public class FolderNode extends BaseNavigationNode {

    private final String name;
    private final String toolTip;
    private final ImageIcon icon;
    private final boolean expandChildren;

    public FolderNode( String name, String toolTip, ImageIcon icon ) {
        // The short form has no resource and no display name, and it never expands its children.
        this(name, toolTip, icon, null, null, false);
    }

    public FolderNode( String name, String toolTip, ImageIcon icon, ResourceId resourceId, String displayName, boolean expandChildren ) {
        super(resourceId, displayName);

        this.toolTip = toolTip;
        this.name = name;
        this.icon = icon;
        this.expandChildren = expandChildren;
    }

    public String getName() {
        return name;
    }

    public String getToolTip() {
        return toolTip;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public Font getFont() {
        if ( isSelected() ) {
            return Theme.emphasisFont;
        }
        return Theme.baseFont;
    }

    /**
     * Returns the same resource as getResource.
     */
    public ResourceId getResource2() {
            return resource;
    }

    public void setExpanded( boolean expand ) {
        // do nothing
    }

    @Override
    public void onSelectionChanged( TreeSelectionEvent e ) {
        // do nothing
    }

    /*
     * When enabled, expands this node together with its direct children.
     */
    public void expandSubtree( TreeExpansionEvent event ) {
        // Does nothing unless the node was built with expandChildren and the event came from a
        // JTree.
        if ( expandChildren ) {
            Object source = event.getSource();
            if (source instanceof JTree) {
                JTree tree = (JTree) source;
                tree.expandPath(event.getPath());
                Enumeration<?> children = children();
                while (children.hasMoreElements()) {
                    // Each child path is made by adding the child to the expanded path, so only
                    // direct children open, not grandchildren.
                    tree.expandPath(event.getPath().pathByAddingChild(children.nextElement()));
                }

            }
        }

    }
}
