/*
 * Shows an integer resource as its number followed by a percent sign, or label plus emptyText
 * while there is no input value. It dispatches to the PercentNode visitor overload.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a percentage resource, shown as its number with a "%" suffix.
 */
public final class PercentNode extends BaseValueNode
{
    public PercentNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        if (resource.hasInputValue())
        {
            // Assumes the input value is an IntegerValue, so any other value type throws
            // ClassCastException here. A value of 75 under the label "Level" reads "Level = 75%".
            final IntegerValue value = (IntegerValue) resource.getInputValue();
            return label + " = " + value.getValue() + "%";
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

    @Override
    public void accept(final NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
