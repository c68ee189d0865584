package com.welvibex.utcsclient.treeview.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanValue;

/**
  * ConvertedValueNodes represent resources whose value is not shown
  * directly, but converted to a display text, as for booleans.
  *
  */
public final class ConvertedValueNode extends LoggableResourceNode
{
    //
    // Constructors
    //
    /** Construct a new converted value node */
    public ConvertedValueNode(DefaultTreeModel treeModel, ControllerResource resource, String label, String key, ImageIcon icon, ImageIcon selected, TreeBuilder target)
    {
        super(treeModel, resource, label, key, icon, selected, target);
    }

    /**
     * Return the node label, this will be updated to always reflect the current value
     * so we override getLabel of LoggableResourceNode
     */
    public String getLabel()
    {
        // get converted as string
        if (resource.hasValue())
        {
            // The resource must carry a BooleanValue; any other value type makes this cast throw
            // ClassCastException.
            BooleanValue v = (BooleanValue)resource.getValue();

            // get correct text value
            String determinedValue = Messages.getInstance().getString(v.getDisplayKey());

            // construct a nice label
            return label + " = " + determinedValue;
        }
        else
            return label + noValueSuffix;
    }

    /**
     * Return the base label, this is the label without the value
     */
    public String getBaseLabel()
    {
        // Uses the inherited getLabel, so this returns the label with no value or converted text.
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
