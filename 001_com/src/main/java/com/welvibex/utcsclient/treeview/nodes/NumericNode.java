/*
 * Shows an integer resource as "label = number", or label plus emptyText while there is no input
 * value. getText and toString keep the inherited label form, and accept dispatches to the
 * NumericNode overload.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of an integer resource (counter), shown as its number.
 */
public class NumericNode extends BaseValueNode
{
    public NumericNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        if (resource.hasInputValue())
        {
            // The input value must be an IntegerValue, or the cast throws.
            final IntegerValue value = (IntegerValue) resource.getInputValue();
            // For example, an IntegerValue of 42 under the label "Count" gives "Count = 42".
            return label + " = " + value.getValue();
        }
        return label + emptyText;
    }

    @Override
    public String getText()
    {
        return super.getLabel();
    }

    @Override
    public String toString()
    {
        return getText();
    }

    /**
     * A subclass that overrides accept, as RangeNode does, reaches its own visit overload instead
     * of this one.
     */
    @Override
    public void accept(final NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
