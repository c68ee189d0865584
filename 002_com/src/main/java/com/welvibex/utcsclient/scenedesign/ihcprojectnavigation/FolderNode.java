package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

/**Represents a folder node in the scene resource tree view.*/
public class FolderNode extends BaseNavNode {
    // text to display for this node
    private final String text;

    // tooltip to display for this node
    private final String tooltip;

    // icon to display for this node
    private final ImageIcon icon;

    // indicates whether all children should be expanded on open
    private final boolean expandChildren;

    /**
     * Constructor only requires a text to display, an icon to display, and a
     * tooltip.
     *
     */
    public FolderNode(String text, String tooltip, ImageIcon icon) {
        // A folder built this way has no resource and no key, and never expands its children on
        // open.
        this(text, tooltip, icon, null, null, false);
    }

    /**Constructor for a complete folder.*/
    public FolderNode(
        String text,
        String tooltip,
        ImageIcon icon,
        ResourceId resource,
        String key,
        boolean expandChildren) {

        // base nav node constructor.
        super(resource, key);

        // keep track of tooltip and text, if any.
        this.tooltip = tooltip;
        this.text = text;

        // keep track of the icon, if any.
        this.icon = icon;

        // keep track of expand children option.
        this.expandChildren = expandChildren;
    }

    /**Gets the text displayed for this node.*/
    public String getText() {
        return text;
    }

    /**Gets the tooltip displayed for this node.*/
    public String getTooltip() {
        return tooltip;
    }

    /**Gets the icon displayed for this node.*/
    public ImageIcon getIcon() {
        return icon;
    }

    /**Gets the font used to display this node's text.*/
    public Font getFont() {
        // The highlighted font is chosen on every call, so a change to the highlight flag shows
        // once the tree repaints this cell.
        if (isHighlighted())
            return Theme.HIGHLIGHTED_FONT;
        else
            return Theme.PLAIN_FONT;
    }

    /**Retrieves the resource corresponding to this node.*/
    public ResourceId getDomainResource() {
        // This returns the same field as getResource in the base class.
        return resource;
    }

    /**Gets called when the tree was expanded about this node.*/
    public void onTreeExpanded(TreeExpansionEvent e) {
        // if children expansion was requested...
        if (expandChildren) {
            // expand the children branches of this node.
            Object source = e.getSource();
            if (source instanceof JTree) {
                JTree tree = (JTree) source;
                // The expanded path is expanded again before its children, so the child paths
                // added below sit under an expanded parent.
                tree.expandPath(e.getPath());
                Enumeration children = children();
                while (children.hasMoreElements()) {
                    // Each child path is built from the event path plus the child node, which
                    // expands one level only; grandchildren stay collapsed unless they are folders
                    // that expand their own children.
                    tree.expandPath(e.getPath().pathByAddingChild(children.nextElement()));
                }
            }
        }
    }

    /**Called whenever the parent of this node was expanded or
    collapsed - overrides base class' abstract method.*/
    public void propagateExpanded(boolean expand) {
    }

    /** Not implemented for just a folder..*/
    public void onSelected(TreeSelectionEvent e) {
    }
}
