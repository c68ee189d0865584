/*
 * Tree node with a fixed icon, tooltip, description and caller-supplied popup menu. It is keyed to
 * a scene id but labelled from a separate element id. It ignores activation and selection and only
 * takes part in visitor traversal.
 */
package com.welvibex.utcsclient.treeview.nodes;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.scene.ElementNames;

public class ContextMenuNode extends TreeNodeBase
{
    private final String            description;
    private final String            label;
    private final JPopupMenu        contextMenu;
    private final ImageIcon         icon;
    private final String            tooltip;
    private final ResourceId        elementId;

    public ContextMenuNode(final String label,
            final String tooltip, final ImageIcon icon, final String description, final ResourceId sceneId, final ResourceId elementId, final JPopupMenu contextMenu)
    {
        super(sceneId);
        this.tooltip = tooltip;
        this.label = label;
        this.icon = icon;
        this.description = description;
        this.elementId = elementId;
        this.contextMenu = contextMenu;
    }

    /**
     * The displayed label comes from ElementNames for elementId, while getText returns the label
     * given to the constructor, so the two can differ.
     */
    @Override
    public String getLabel()
    {
        return ElementNames.getText(elementId);
    }

    @Override
    public String getTooltip()
    {
        return tooltip;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public ImageIcon getIcon()
    {
        return icon;
    }

    public JPopupMenu getPopupMenu()
    {
        return contextMenu;
    }

    @Override
    public String getText()
    {
        return label;
    }

    /**
     * Only prints a trace line with isChildrenLoaded to standard output; it changes no state.
     */
    public void onParentVisibilityChanged(final boolean parentVisibility)
    {
        System.out.println("LTN: " + this + ", some parent went visible: " + parentVisibility + ". Am I visible: " + isChildrenLoaded());
    }

    @Override
    public void setActive(boolean active)
    {
        // nothing to do really
    }

    @Override
    public void onSelected(TreeSelectionEvent e)
    {
        // not interested
    }

    /**
     * Double dispatch: the visitor's overload for ContextMenuNode is picked at compile time.
     */
    @Override
    public void accept(NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
