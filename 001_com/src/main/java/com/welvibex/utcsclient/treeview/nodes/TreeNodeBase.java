/*
 * Base of every tree node. getValue turns the node's user object into a ResourceId, and two
 * visibility flags spread down the subtree. setInheritedVisible stores the flag handed on to
 * children and pushes the new value into each child through propagateVisible. That method recurses
 * further only when hiding, or when showing through a node that itself hands visibility on, and
 * calls setActive on each node it reaches. Subclasses supply label, text, tooltip, icon, selection
 * handling and visitor dispatch.
 */
package com.welvibex.utcsclient.treeview.nodes;

import java.util.Enumeration;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.scene.SceneResource;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of all tree nodes. Holds an expanded (marked) flag and two visibility flags: this node's own and the
 * one handed on to its children.
 */
public abstract class TreeNodeBase extends DefaultMutableTreeNode {

    boolean expanded;
    
    /**
     * Both flags are volatile, so a read on any thread sees the latest write.
     */
    volatile boolean visible = false;
    volatile boolean inheritedVisible = false;
    
    public TreeNodeBase(Object userObject) {
        super(userObject);
    }
    
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    public boolean isExpanded() {
        return expanded;
    }
    
    public abstract String getLabel();
    public abstract String getText();
    public abstract String getTooltip();
    
    public abstract ImageIcon getIcon();
    public abstract void accept(NodeVisitor visitor);
    
    public ResourceId getValue() {
        Object target = getUserObject();
        if (target instanceof ResourceId) {
            return (ResourceId) target;
        }
        if (target instanceof SceneResource) {
            return ((SceneResource) target).getResourceId();
        }
        // Any other user object, null included, gives a new ResourceId built from 0, so callers
        // never get null here.
        return new ResourceId(0);
    }

    // Sets the visibility and passes it on to the children
    private void propagateVisible(boolean newVisible) {
        // The node's own flag is set before its children are visited.
        visible = newVisible;

        for (Enumeration e = children(); e.hasMoreElements();) {
            TreeNodeBase node = (TreeNodeBase) e.nextElement();
            // Hiding always runs through the whole subtree. Showing passes a level down only if
            // this node's inheritedVisible is set; if it is false, the children keep their old
            // visible value.
            if (!newVisible) {
                node.propagateVisible(newVisible);
            } else {
                if (isInheritedVisible()) {
                    node.propagateVisible(newVisible);
                }
            }
        }

        // setActive runs only after the whole subtree below has been updated, so a subclass sees
        // its children already in the new state.
        setActive(newVisible);
    }

    void setInheritedVisible(boolean newInheritedVisible) {
        this.inheritedVisible = newInheritedVisible;
        for (Enumeration e = children(); e.hasMoreElements();) {
            TreeNodeBase node = (TreeNodeBase) e.nextElement();
            // Only the children receive the value; this node's own visible flag and setActive
            // state stay as they are.
            node.propagateVisible(newInheritedVisible);
        }
    }

    /**
     * Returns the node's own visible flag as set by propagateVisible.
     */
    public boolean isChildrenLoaded() {
        return visible;
    }

    public boolean isInheritedVisible() { 
        return inheritedVisible;
    }

    public abstract void onSelected(TreeSelectionEvent e); 
    public abstract void setActive(boolean active);
}
