/*
 * Tree node with fixed text, tooltip and icon, using the bold font while selected. When built with
 * expandChildren set, onExpanded expands the event's path in the JTree that sent it and then each
 * direct child, so two levels open at once; the short constructor leaves this off.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.AppTheme;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

public class ExpandableTreeNode extends BaseTreeNode {
    private final boolean expandChildren;
    private final String label2;
    private final String description;
    private final ImageIcon icon;

    public ExpandableTreeNode(String text, String description, ImageIcon icon) {
        this(text, description, icon, null, null, false);
    }

    /**
     * elementType and chgRequestType go to the base node; the three-argument constructor passes
     * null for both.
     */
    public ExpandableTreeNode(String text, String description, ImageIcon icon, ResourceId elementType, String chgRequestType, boolean expandChildren) {
        super(elementType, chgRequestType);

        this.description = description;
        this.label2 = text;
        this.icon = icon;
        this.expandChildren = expandChildren;
    }

    @Override
    public String getText() {
        return label2;
    }

    @Override
    public String getTooltip() {
        return description;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public void onExpand(boolean expanded) {// NOPMD

    }

    @Override
    public void onSelect(TreeSelectionEvent e) {// NOPMD

    }

    @Override
    public Font getFont() {
        if (getSelected()) {
            return AppTheme.BOLD_DEFAULT_FONT;
        } else {
            return AppTheme.BASE_FONT;
        }
    }

    public ResourceId getElementType() {
        return this.project;
    }

    public void onExpanded(TreeExpansionEvent event) {
        // Without expandChildren the expansion event is ignored here, and the JTree's normal
        // one-level expansion applies.
        if (expandChildren) {
            Object source = event.getSource();
            if (source instanceof JTree) {
                ((JTree) source).expandPath(event.getPath());

                // Each child path is built from the expanded path plus the child; a child without
                // children of its own has nothing to expand.
                Enumeration childrenNodes = children();
                while (childrenNodes.hasMoreElements()) {
                    ((JTree) source).expandPath(event.getPath().pathByAddingChild(childrenNodes.nextElement()));
                }

            }
        }
    }
}
