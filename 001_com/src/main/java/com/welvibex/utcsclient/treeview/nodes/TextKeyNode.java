/*
 * Shows a weekday resource as "label = " followed by the text ResourceManager returns for the
 * day's key, or label plus emptyText without an input value. It dispatches to the TextKeyNode
 * overload.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.Weekday;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a weekday resource; the day name is looked up under the "gtext." prefix.
 */
public final class TextKeyNode extends BaseValueNode
{
    public TextKeyNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        if (resource.hasInputValue())
        {
            // The input value must be a Weekday, or the cast throws. Its name is appended to
            // "gtext." to form the key, so a day whose getName returns X looks up "gtext.X".
            final Weekday value = (Weekday) resource.getInputValue();
            return label + " = " + ResourceManager.getInstance().getText("gtext." + value.getName());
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
