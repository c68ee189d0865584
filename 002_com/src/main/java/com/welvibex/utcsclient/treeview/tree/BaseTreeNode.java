package com.welvibex.utcsclient.treeview.tree;

import java.util.Enumeration;

import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsif.domain.resource.ResourceId;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of all tree nodes. Holds a marked flag and two visibility flags: this node's own and the
 * one handed on to its children.
 */
public abstract class BaseTreeNode extends DefaultMutableTreeNode {

    boolean marked;
    
    volatile boolean visible = false;
    volatile boolean inheritedVisible = false;
    
    public BaseTreeNode(Object userObject) {
        super(userObject);
    }
    
    public void setMarked(boolean marked) {
        this.marked = marked;
    }
    
    public boolean isMarked() {
        return marked;
    }
    
    public abstract String getLabel();
    public abstract String getTitle();
    public abstract String getDescription();
    
    public abstract ImageIcon getIcon();
    public abstract void accept(TreeNodeVisitor visitor);
    
    public ResourceId getResource() {
        Object target = getUserObject();
        if (target instanceof ResourceId) {
            return (ResourceId) target;
        }
        if (target instanceof ResourceElement) {
            return ((ResourceElement) target).getResourceId();
        }
        // Fallback when the user object is neither kind: a new id built from 0 rather than null.
        return new ResourceId(0);
    }

    // Sets the visibility and passes it on to the children
    private void propagateVisible(boolean newVisible) {
        visible = newVisible;

        for (Enumeration e = children(); e.hasMoreElements();) {
            BaseTreeNode node = (BaseTreeNode) e.nextElement();
            // Hiding always cascades to the whole subtree. Showing goes one level down only when
            // this node's inheritedVisible is set, so a collapsed branch keeps its grandchildren
            // hidden.
            if (!newVisible) {
                node.propagateVisible(newVisible);
            } else {
                if (isInheritedVisible()) {
                    node.propagateVisible(newVisible);
                }
            }
        }

        // Runs after the children, so value nodes attach or detach their listeners in step with
        // visibility.
        setSelected(newVisible);
    }

    /**
     * Sets this node's flag, then pushes the same value to each direct child's own visibility. The
     * node's own visible flag stays as it is.
     */
    void setInheritedVisible(boolean newInheritedVisible) {
        this.inheritedVisible = newInheritedVisible;
        for (Enumeration e = children(); e.hasMoreElements();) {
            BaseTreeNode node = (BaseTreeNode) e.nextElement();
            node.propagateVisible(newInheritedVisible);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInheritedVisible() { 
        return inheritedVisible;
    }

    public abstract void onSelectionChanged(TreeSelectionEvent e); 
    public abstract void setSelected(boolean selected);
}
