/*
 * Keeps NumericNode's number label and extends the tooltip with the value's interval when both
 * bounds are set. It dispatches to its own RangeNode visitor overload.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Node of an integer range resource (humidity), shown as its number; the tooltip gives its interval.
 */
public final class RangeNode extends NumericNode
{
    public RangeNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getTooltip()
    {
        String tooltip = super.getTooltip();
        // If there is no resource, no input value, or a value that is not an IntegerValue, the
        // base tooltip is returned as it is.
        if (resource != null && resource.hasInputValue() && resource.getInputValue() instanceof IntegerValue)
        {
            final IntegerValue value = (IntegerValue) resource.getInputValue();
            // A minimum of Integer.MIN_VALUE or a maximum of Integer.MAX_VALUE leaves the interval
            // text out.
            if (value.getMinimum() != Integer.MIN_VALUE && value.getMaximum() != Integer.MAX_VALUE)
            {
                // A non-blank base tooltip is joined to the interval text with " - ", while a null
                // or blank one is replaced by it. Bounds 0 and 100 pass "0" and "100" to the text.
                tooltip = (tooltip != null && tooltip.trim().length() > 0 ? tooltip + " - " : "")
                        + ResourceManager.getInstance().formatText("text.serviceview.integer_in_the_interval",
                                new Object[] { "" + value.getMinimum(), "" + value.getMaximum() });
            }
        }
        return tooltip;
    }

    @Override
    public void accept(final NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
