/*
 * Base for nodes of a navigation tree, holding a resource id, a display name and a selection flag.
 * Subclasses supply the name, tooltip, icon and font that the tree's cell renderer shows. They
 * also react to selection changes and to the expansion or collapse of their parent.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class BaseNavigationNode extends DefaultMutableTreeNode {

    /**
     * A plain flag set by callers and not tied to the JTree's own selection; FolderNode reads it
     * to choose its font.
     */
    boolean selected;
    String displayName;
    protected final ResourceId resource;

    public BaseNavigationNode(ResourceId resourceId, String displayName) {
        super();
        this.resource = resourceId;
        this.displayName = displayName;
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public abstract String getName();

    public abstract String getToolTip();

    public abstract ImageIcon getIcon();

    public abstract Font getFont();

    public ResourceId getResource() {
        return this.resource;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * When the tree selection changes, the node can update its children
     *
     */
    public abstract void onSelectionChanged( TreeSelectionEvent e );

    /**
     * Called on each child when its parent node is expanded or collapsed
     */
    public abstract void setExpanded( boolean expand );
}
