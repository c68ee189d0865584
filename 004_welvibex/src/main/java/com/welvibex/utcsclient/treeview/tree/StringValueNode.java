package com.welvibex.utcsclient.treeview.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.resource.ControllerResource;

/**
  * A StringValueNode is a value node for a resource with a string value.
  * When the value is null, only the label is shown.
  *
  */
public final class StringValueNode extends LoggableResourceNode
{
    //
    // Constructors
    //
    /** Construct a new value node */
    public StringValueNode(DefaultTreeModel treeModel,
                        ControllerResource resource,
                        String label, String key, ImageIcon icon, ImageIcon selected,
                        TreeBuilder target)
    {
        super(treeModel, resource, label, key, icon, selected, target);
    }

    /**
     * Return the node label, this will be updated to always reflect the current value
     * so we override getLabel of LoggableResourceNode
     */
    public String getLabel()
    {
        if (resource.hasValue())
        {
            // Unlike ValueNode, a null text falls back to the bare label instead of showing "=
            // null".
            String value = resource.getValueText();
            if (value != null)
                return label + " = " + value;
            else
                return label;
        }
        else
            return label + noValueSuffix;
    }

    /**
     * Return the base label, this is the label without the value
     */
    public String getBaseLabel()
    {
        // The inherited getLabel returns the plain label without the value.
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
