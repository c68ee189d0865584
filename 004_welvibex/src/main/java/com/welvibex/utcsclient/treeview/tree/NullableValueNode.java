package com.welvibex.utcsclient.treeview.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.resource.ControllerResource;

/**
  * NullableValueNodes represent resources that may or may not have a
  * value, and when they do, that value may be null.
  *
  */
public final class NullableValueNode extends LoggableResourceNode
{
    /** Construct a new nullable value node */
    public NullableValueNode(DefaultTreeModel treeModel,
                        ControllerResource resource,
                        String label,
                        String key,
                        ImageIcon icon,
                        ImageIcon selected,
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
        // Three cases: no value gives label plus noValueSuffix, a null text gives the bare label,
        // otherwise "label = text", e.g. "Speed = 5".
        if (resource.hasValue())
        {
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
        // Calls the LoggableResourceNode getLabel, which returns the plain label without the
        // value.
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
