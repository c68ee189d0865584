package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import com.welvibex.utcsclient.scene.SceneResource;

/**
 * Node of a numeric resource shown through its value formatter; the scale (step) is handed to the
 * numeric editor.
 */
public final class ScaledNode extends AbstractValueNode
{
    private final double scale;

    public ScaledNode(final DefaultTreeModel treeModel, final SceneResource resource, final double scale, final String label,
            final String tooltip, final ImageIcon inactive, final ImageIcon active, final ResourceLogStore store)
    {
        super(treeModel, resource, label, tooltip, inactive, active, store);
        this.scale = scale;
    }

    /**
     * Returns the scale given to the constructor; the field is final, so it stays the same for the
     * node's life.
     */
    public double getController()
    {
        return scale;
    }

    @Override
    public void accept(final NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
