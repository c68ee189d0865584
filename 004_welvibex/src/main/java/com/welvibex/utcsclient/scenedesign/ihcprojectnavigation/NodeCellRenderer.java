/*
 * Renders navigation tree rows with a fixed background colour and, for navigation nodes, the text,
 * font, tooltip and icon those nodes supply.
 */
package com.welvibex.utcsclient.scenedesign.ihcprojectnavigation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeCellRenderer extends DefaultTreeCellRenderer {
    public NodeCellRenderer(Color bgColor) {
        super();

        this.setOpaque(false);
        this.setBackground(bgColor);
        this.setBackgroundNonSelectionColor(bgColor);

    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {

        // The default rendering runs first so selection and focus state are applied; the node's
        // values then replace its text, font, tooltip and icon. Other values keep the default
        // look. The same renderer instance is returned for every row, so each call sets all four
        // values again.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        if ( value instanceof BaseNavigationNode ) {
            BaseNavigationNode node = ( BaseNavigationNode ) value;
            this.setText(node.getName());
            this.setFont(node.getFont());
            this.setToolTipText(node.getToolTip());
            this.setIcon(node.getIcon());
        }
        return this;
    }
}
