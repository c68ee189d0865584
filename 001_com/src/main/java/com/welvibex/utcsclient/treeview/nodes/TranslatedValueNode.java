package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a boolean resource; the value is shown by its translated text (on/off). The subclasses
 * differ in the node type the detail panel sees.
 */
public abstract class TranslatedValueNode extends BaseValueNode
{
    public TranslatedValueNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public String getLabel()
    {
        // Without a value the label gets emptyText; a value of any type other than BooleanValue
        // throws at the cast.
        if (resource.hasInputValue())
        {
            // The value must be a BooleanValue; its text key is looked up in the bundle.
            final BooleanValue value = (BooleanValue) resource.getInputValue();
            return label + " = " + ResourceManager.getInstance().getText(value.getText());
        }
        return label + emptyText;
    }

    @Override
    public String getText()
    {
        // Returns the inherited label, not the on/off text; all subclasses share this.
        return super.getLabel();
    }

    @Override
    public String toString()
    {
        return getText();
    }
}
