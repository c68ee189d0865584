/*
 * Abstract base for the navigator's tree nodes. The renderer reads font, title, tooltip and icon
 * from it, and it offers hooks for when a parent expands or is selected.
 */
package com.welvibex.utcsclient.scenenavigation;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class NavigationNode extends DefaultMutableTreeNode
{
    public NavigationNode(Object userObject)
    {
        super(userObject);
    }

    public abstract Font getFont();

    public abstract String getTitle();

    public abstract String getTooltip();

    public abstract ImageIcon getIcon();

    public abstract void setExpanded( boolean expanded );

    public abstract void onSelectionChanged( TreeSelectionEvent event );
}
