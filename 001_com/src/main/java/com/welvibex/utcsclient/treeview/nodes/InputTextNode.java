package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a resource whose value is shown by the resource's own text form; the subclasses differ in
 * the editor the detail panel gives them.
 */
public abstract class InputTextNode extends BaseValueNode
{
    public InputTextNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        // For example, label "Mode" with text "Auto" shows "Mode = Auto". Without an input value
        // the label is followed by emptyText.
        if (resource.hasInputValue())
        {
            final String text = resource.getInputText();
            // A null text leaves the bare label with no emptyText.
            return text != null ? label + " = " + text : label;
        }
        return label + emptyText;
    }

    /**
     * This uses the parent's label and skips this class's override, so getText and toString never
     * include the current value text.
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
}
