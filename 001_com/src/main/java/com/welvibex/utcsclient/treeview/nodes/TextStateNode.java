/*
 * Inherits its label and text from InputTextNode unchanged. Its one behaviour is dispatching to
 * the TextStateNode visitor overload, which lets callers give this node its own handling.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a timer resource, shown by its text.
 */
public final class TextStateNode extends InputTextNode
{
    public TextStateNode(final DefaultTreeModel treeModel, final SceneResource resource, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
    }

    @Override
    public void accept(final NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
