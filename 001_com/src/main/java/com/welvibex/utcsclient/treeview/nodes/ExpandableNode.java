/*
 * Static grouping node with a fixed label, tooltip, icon and description that can open its
 * children when it is expanded. Activation and selection are ignored, and the label also serves as
 * getText and toString.
 */
package com.welvibex.utcsclient.treeview.nodes;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

import com.welvibex.format.ResourceId;

public class ExpandableNode extends TreeNodeBase
{
    private final String    label;
    private final String    tooltip;
    /**
     * When true, onExpanded also expands each direct child; the five-argument constructor sets it
     * false.
     */
    private final boolean   expandAll;
    private final ImageIcon icon;
    private final String    description;

    public ExpandableNode(final String label, final String tooltip, final ImageIcon icon, final String description, final ResourceId data)
    {
    	this(label, tooltip, icon, description, data, false);
    }
    
    public ExpandableNode(final String label, final String tooltip, final ImageIcon icon, final String description, final ResourceId data, final boolean expandAll)
    {
        super(data);
        this.tooltip = tooltip;
        this.label = label;
        this.icon = icon;
        this.description = description;
        this.expandAll = expandAll;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getText()
    {
        return label;
    }

    @Override
    public String getTooltip()
    {
        return tooltip;
    }
        
    @Override
    public ImageIcon getIcon()
    {
        return icon;
    }
    
    public String getDescription() 
    {
        return description;
    }
    
    @Override
    public void setActive(boolean active) 
    {
    }

    /**
     * Does nothing unless expandAll is set and the event comes from a JTree. It expands the event
     * path itself, then appends each child from children() to that path and expands the result,
     * which opens one level below this node.
     */
    public void onExpanded(TreeExpansionEvent event)
    {
        if (expandAll)
        {
            //  expand all children
            Object source = event.getSource();
            if (source instanceof JTree)
            {
                ((JTree)source).expandPath(event.getPath());
                final Enumeration children = children();
                while (children.hasMoreElements())
                    ((JTree)source).expandPath(event.getPath().pathByAddingChild(children.nextElement()));
            }
        }
    }
    
    @Override
    public void onSelected(TreeSelectionEvent e)
    {
    }

    @Override
    public String	toString()
    {
        return getText();
    }

    /**
     * Calls the visitor's ExpandableNode overload.
     */
    @Override
    public void accept(NodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
