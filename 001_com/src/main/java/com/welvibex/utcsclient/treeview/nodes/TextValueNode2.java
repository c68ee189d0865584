/*
 * Value node that shows a boolean resource value, translated through ResourceManager, after its
 * label.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.ui.ResourceManager;

public final class TextValueNode2 extends BaseValueNode
{
    public TextValueNode2(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    /**
     * Casts the input value to BooleanValue and passes its getText result to
     * ResourceManager.getText. The result is the label, then " = ", then that text. Without an
     * input value only emptyText is appended.
     */
    @Override
    public String getLabel()
    {
        if (resource.hasInputValue())
        {
            final BooleanValue value = (BooleanValue) resource.getInputValue();
            final String text = ResourceManager.getInstance().getText(value.getText());
            return label + " = " + text;
        }
        return label + emptyText;
    }

    /**
     * Plain label without the value, through BaseValueNode.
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
