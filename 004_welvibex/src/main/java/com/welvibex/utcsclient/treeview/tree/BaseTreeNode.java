package com.welvibex.utcsclient.treeview.tree;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsif.domain.resource.ResourceId;

/**
 * Convenience base class for all tree nodes, contains a few bits of shared
 * state (like the marked and expanded flag).
 */
public abstract class BaseTreeNode extends DefaultMutableTreeNode
{
    // True if this node has been marked, and the expanded and logged flags
    boolean marked;
    /**
     * Volatile because these flags are set by recursive tree walks and read from listener
     * callbacks on other threads.
     */
    volatile boolean expanded = false;
    volatile boolean logged = false;

    /** Constructor allocates a node using the object passed by callers */
    public BaseTreeNode(Object userObject)
    {
        super(userObject);
    }

    /** Mark this node */
    public void setMarked(boolean marked) { this.marked = marked; }

    /** Retrieve this node's marked flag */
    public boolean getMarked() { return marked; }

    // Abstract methods
    /** Return the node label */
    abstract public String getLabel();

    /** Return the base node label */
    abstract public String getBaseLabel();

    /** Return the node key */
    abstract public String getKey();

    /** Return icon image */
    abstract public ImageIcon getIcon();

    /** Accept a visitor */
    abstract public void accept(TreeNodeVisitor visitor);


    /** Return the object associated with this node as user resource */
    public ResourceId getUserResource()
    {
        // Nodes may wrap either a ResourceId or a ControllerResource; any other user object falls
        // back to id 0 so callers never get null.
        Object userObject = getUserObject();
        if (userObject instanceof ResourceId)
            return (ResourceId)userObject;
        else if (userObject instanceof ControllerResource)
            return ((ControllerResource)userObject).getId();
        else
            return new ResourceId(0);
    }

    private void setExpandedRecursive(boolean expand)
    {
        this.expanded = expand;

        // recurse down
        for (Enumeration e = children(); e.hasMoreElements(); /**/)
        {
            // Every child must be a BaseTreeNode, otherwise the cast throws ClassCastException.
            BaseTreeNode child = (BaseTreeNode)e.nextElement();
            // Collapsing always propagates to the whole subtree, while expanding only goes further
            // below a node whose logged flag is set.
            if (!expand)
            {
                // unexpand all the way down
                child.setExpandedRecursive(false);
            }
            else if (isLogged())
            {
                // Expansion stops at nodes whose logged flag is false, so only logged branches are
                // opened down to the leaves.
                child.setExpandedRecursive(true);
            }
        }

        // let the subclass react on the new state
        applyChecked(expand);
    }

    /**
     * Sets the logged flag on this node only; the children are expanded or collapsed instead,
     * which in turn attaches or detaches their resource listeners through applyChecked.
     */
    void setLoggedRecursive(boolean doLog)
    {
        this.logged = doLog;

        // recurse down
        for (Enumeration e = children(); e.hasMoreElements(); /**/)
        {
            BaseTreeNode child = (BaseTreeNode)e.nextElement();
            child.setExpandedRecursive(doLog);
        }
    }

    /** Return true if this node is expanded */
    public boolean isExpanded() { return expanded; }

    /** Return true if this node is logged */
    public boolean isLogged() { return logged; }

    /** Abstract method to handle tree selection */
    public abstract void onTreeSelection(TreeSelectionEvent e);
    /** Abstract method called when the expanded state of the node changes */
    public abstract void applyChecked(boolean doOpen);
}
