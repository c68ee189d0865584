package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Abstract base class for folder and leaf nodes in the navigation tree.
 */
public abstract class BaseNavNode extends DefaultMutableTreeNode {
    // holds the highlight status of this node
    boolean highlighted;

    // The key for this navigation node
    String nodeKey;

    // holds on to the resource corresponding to this node, if applies.
    protected final ResourceId resource;

    /**Constructor using the specified resource id and key.*/
    public BaseNavNode(ResourceId resource, String nodeKey) {
        // The resource may be null, as folders built from the short constructor show.
        this.resource = resource;
        this.nodeKey = nodeKey;
    }

    /**Sets the 'highlighted' flag corresponding to this node.*/
    public void setHighlighted(boolean b) {
        this.highlighted = b;
    }

    /**Gets the highlight state of this node.*/
    public boolean isHighlighted() {
        return highlighted;
    }

    /**Gets the text that appears for this node in the navigation tree view.*/
    public abstract String getText();

    /**Gets the tooltip displayed for this node.*/
    public abstract String getTooltip();

    /**Gets the icon displayed for this node in navigation tree view.*/
    public abstract ImageIcon getIcon();

    /**Gets the font to use when displaying this node.*/
    public abstract Font getFont();

    /**Retrieves the resource corresponding to this node.*/
    public ResourceId getResource() {
        return resource;
    }

    /**Retrieves the key for this node.*/
    public String getNodeKey() {
        return nodeKey;
    }

    /**Gets called when the user causes this node to be 'selected'.*/
    public abstract void onSelected(TreeSelectionEvent e);

    /**Called by the tree-expansion listener whenever the parent of
    this node was expanded or collapsed.*/
    public abstract void propagateExpanded(boolean b);
}
