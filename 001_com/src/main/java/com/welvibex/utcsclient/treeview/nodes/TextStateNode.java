package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;


import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a timer resource, shown as its input text.
 */
public final class TextStateNode extends BaseValueNode
{
    public TextStateNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        if (resource.hasInputValue())
        {
            return label + " = " + resource.getInputText();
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
