package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Used to customize the normal cell rendering behaviour of the navigation tree.
 */
public class NavCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Constructor prepares the rederer to show the navigation tree cells in
     * behaviour corresponding to the specified back ground.
     */
    public NavCellRenderer(Color backGroundColor) {
        // Does not paint the control, but paint the specified 'backGroundColor'
        // instead.
        setOpaque(false);
        setBackground(backGroundColor);
        // The non-selection color is set as well, so unselected cells use the given color instead
        // of the default look.
        setBackgroundNonSelectionColor(backGroundColor);
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {

        // The base call sets the selection colors and border first; the node's text, font, tooltip
        // and icon then replace its defaults.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof BaseNavNode) {
            BaseNavNode node = (BaseNavNode) value;
            // Any value that is not a navigation node keeps the default rendering from the base
            // call.
            setText(node.getText());
            setFont(node.getFont());
            setToolTipText(node.getTooltip());
            setIcon(node.getIcon());
        }
        return this;
    }
}
