package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.EnumValue;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of an enum resource; the value is shown by the text its enum definition gives it.
 */
public final class TableValueNode extends BaseValueNode
{
    public TableValueNode(final DefaultTreeModel treeModel, final SceneResource resource, final boolean isInput, final boolean isOutput,
            final String label, final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        // A missing value shows the bare label, while a value with no text entry shows emptyText.
        if (resource.hasInputValue())
        {
            // The value must be an EnumValue or the cast throws; getOptionLabel gives null when
            // the value has no text entry.
            final String text = resource.getOptionLabel((EnumValue) resource.getInputValue());
            if (text != null)
            {
                return label + " = " + text;
            }
            return label + emptyText;
        }
        return label;
    }

    @Override
    public String getText()
    {
        // Returns the inherited label, not the option text built above.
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
        // The visit overload is chosen from this class's type, so each node class keeps its own
        // accept.
        visitor.visit(this);
    }
}
