/*
 * Tree node for an integer resource value. The label shows the current input value, and the
 * tooltip adds the value's allowed interval when both bounds are set.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

public final class IntegerValueNode extends BaseValueNode
{
    public IntegerValueNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    /**
     * For label "Count" and input value 7 this returns "Count = 7". With no input value, emptyText
     * is appended to the bare label.
     */
    @Override
    public String getLabel()
    {
        if (resource.hasInputValue())
        {
            final IntegerValue value = (IntegerValue) resource.getInputValue();
            return label + " = " + String.valueOf(value.getValue());
        }
        return label + emptyText;
    }

    /**
     * Goes through BaseValueNode.getLabel, so it yields the plain label without the value.
     */
    @Override
    public String getText()
    {
        return super.getLabel();
    }

    @Override
    public String getTooltip()
    {
        String tooltip = super.getTooltip();

        if (resource != null && resource.hasInputValue())
        {
            final Value value = resource.getInputValue();
            if (value instanceof IntegerValue)
            {
                final int minimum = ((IntegerValue) value).getMinimum();
                final int maximum = ((IntegerValue) value).getMaximum();
                // Integer.MIN_VALUE and MAX_VALUE act as unset bounds, so an interval appears only
                // when both bounds are real. With minimum 0, maximum 100 and tooltip "Gain" the
                // result is "Gain - " followed by the formatted interval text. A null or blank
                // tooltip gives only the interval text.
                if (minimum != Integer.MIN_VALUE && maximum != Integer.MAX_VALUE)
                {
                    tooltip = (tooltip != null && tooltip.trim().length() > 0 ? tooltip + " - " : "")
                            + ResourceManager.getInstance().formatText(
                                    "text.serviceview.integer_in_the_interval",
                                    new Object[] { "" + minimum, "" + maximum });
                }
            }
        }

        return tooltip;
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
