package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * Represents a leaf node resource that was allocated for a scene element in the
 * current scene, within the tree.
 */
public class ElementNode extends BaseNavNode {
    // resource name
    private final String name;

    // resource key for this node
    private final String key;

    // the tooltip to display for this node
    private final String tooltip;

    // the icon representing this resource
    private final ImageIcon icon;

    // prepared popup menu associated with this node type when right mouse
    // menu is called
    private final JPopupMenu popupMenu;

    // resource whose label is displayed as the text of this node
    private final ResourceId resource2;

    /** Constructor for a leaf node. */
    public ElementNode(
        String name,
        String tooltipKey,
        ImageIcon iconLabel,
        String resourceKey,
        ResourceId resource,
        String nodeKey,
        ResourceId resource2,
        JPopupMenu menu) {

        // invoke the base resource node class.
        super(resource, nodeKey);

        // set the tooltip.
        this.tooltip = tooltipKey;

        // remember the domain resource name.
        this.name = name;

        // record the icon
        this.icon = iconLabel;

        // remember the key.
        this.key = resourceKey;

        // resource2, not the base resource, supplies the displayed text.
        this.resource2 = resource2;

        // remember the popup menu for this source node.
        this.popupMenu = menu;
    }

    /** Gets the text representing this leaf node. */
    public String getText() {
        // The label is looked up on every call, so the text follows label changes when the tree
        // repaints.
        return ResourceLabels.getText(resource2);
    }

    /** Gets the tooltip for this leaf node. */
    public String getTooltip() {
        return tooltip;
    }

    /** Retrieves the key for this source node. */
    public String getKey() {
        return key;
    }

    /** Retrieves the font to use for this leaf node. */
    public Font getFont() {
        // The leaf node is displayed in just plain font.
        return Theme.PLAIN_FONT;
    }

    /** Retrieves the icon for this leaf node. */
    public ImageIcon getIcon() {
        return icon;
    }

    /** Retrieves the popup menu for this node. */
    public JPopupMenu getPopupMenu() {
        // This may be null; the popup listener checks for it, but the F4 listener does not.
        return popupMenu;
    }

    /** Called by the tree-expansion listener whenever the parent of this node was expanded or collapsed. */
    public void propagateExpanded(boolean expand) {
        // does nothing.
    }

    /** Default implementation for entry in the navigation tree. */
    public void onSelected(TreeSelectionEvent e) {
        // does nothing.
    }
}
