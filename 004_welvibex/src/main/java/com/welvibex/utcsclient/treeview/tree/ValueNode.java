package com.welvibex.utcsclient.treeview.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.resource.ControllerResource;

/**
  * Value nodes represent resources that have a single value, shown
  * as "label = value".
  *
  */
public final class ValueNode extends LoggableResourceNode
{
    //
    // Constructors
    //
    /** Construct a new value node */
    public ValueNode(DefaultTreeModel treeModel, ControllerResource resource, String label, String key, ImageIcon icon, ImageIcon selected, TreeBuilder target)
    {
        super(treeModel, resource, label, key, icon, selected, target);
    }

    /**
     * Return the node label, this will be updated to always reflect the current value
     * so we override getLabel of LoggableResourceNode
     */
    public String getLabel()
    {
        // A null value text is not filtered here and is concatenated as "label = null".
        if (resource.hasValue())
            return label + " = " + resource.getValueText();
        else
            return label + noValueSuffix;
    }

    /**
     * Return the base label, this is the label without the value
     */
    public String getBaseLabel()
    {
        // Bypasses the value-bearing override to give the label only.
        return super.getLabel();
    }

    /** Return a string representation of this node: it's label */
    public String toString() { return getBaseLabel(); }

    /** Accept a visitor */
    public void accept(TreeNodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
