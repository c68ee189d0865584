package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;

import com.welvibex.format.ResourceId;

/**
 * Container node of the project tree (group, product, function block ...); its hint is the
 * element's note, shown in the detail panel.
 */
public class FolderNode extends ExpandableNode
{
    public FolderNode(final String label, final String tooltip, final ImageIcon icon, final String description, final ResourceId data)
    {
        super(label, tooltip, icon, description, data);
    }

    /**
     * The five-argument constructor passes no expandAll, so the choice is left to ExpandableNode.
     */
    public FolderNode(final String label, final String tooltip, final ImageIcon icon, final String description, final ResourceId data, final boolean expandAll)
    {
        super(label, tooltip, icon, description, data, expandAll);
    }

    /**
     * The hint is the description given to the constructor, so it is null whenever that was null.
     */
    public String getHint()
    {
        return getDescription();
    }

    /**
     * Calls visit(FolderNode) rather than visit(ExpandableNode), so visitors can treat folders
     * apart from other expandable nodes.
     */
    @Override
    public void accept(NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
