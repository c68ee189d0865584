package com.welvibex.utcsclient.treeview.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.resource.ControllerResource;

/**
 * A node in the tree that is associated with a resource for numeric values
 */
public class NumericValueNode extends BaseValueNode
{
    /**
     * Fixed at construction and independent of the resource's live value.
     */
    private final double numericValue;

    public NumericValueNode(DefaultTreeModel treeModel,
                            ControllerResource resource,
                            double numericValue,
                            String label,
                            String key,
                            ImageIcon icon,
                            ImageIcon selected,
                            TreeBuilder target)
    {
        super(treeModel, resource, label, key, icon, selected, target);

        // Stored after super returns, so during the super constructor this field is still 0.0.
        this.numericValue = numericValue;

    }

    /** Accept a visitor */
    public void accept(TreeNodeVisitor visitor)
    {
        visitor.visit(this);
    }

    // accessors
    /** Return the numeric value of this node */
    public double getNumericValue() { return numericValue; }
}
