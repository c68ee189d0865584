/*
 * Value node that shows only its fixed label and never the resource value. It passes no store and
 * no active icon, so it has no logging menu and always uses the inactive icon.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.scene.SceneResource;

public final class LabelNode extends BaseValueNode
{
    public LabelNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive)
    {
        super(treeModel, resource, label, tooltip, inactive, null, null);
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Returns the same fixed label through BaseValueNode.
     */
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
