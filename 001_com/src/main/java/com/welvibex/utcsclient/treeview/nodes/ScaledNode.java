package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a numeric resource shown through its value formatter; the scale (step) is handed to the
 * numeric editor.
 */
public final class ScaledNode extends BaseValueNode
{
    private final double scale;

    public ScaledNode(final DefaultTreeModel treeModel, final SceneResource resource, final double scale, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
        this.scale = scale;
    }

    public double getController()
    {
        return scale;
    }

    @Override
    public String getLabel()
    {
        // Without a formatter the node shows emptyText even when a value is present.
        if (resource.hasInputValue())
        {
            if (resource.getValueType() != null)
            {
                return label + " = " + resource.getInputText();
            }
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
