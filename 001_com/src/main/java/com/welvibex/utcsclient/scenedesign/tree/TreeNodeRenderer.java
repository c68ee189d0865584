/*
 * Tree cell renderer drawn over a given background color. For a BaseTreeNode it takes the text,
 * font, tooltip and icon from the node itself; any other value keeps the default renderer's
 * output.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {

	public TreeNodeRenderer(Color backgroundColor) {
		super();
		// The renderer is made non-opaque, and the same color is set as both its background and
		// its non-selection background.
		setOpaque(false);
		setBackground(backgroundColor);
		setBackgroundNonSelectionColor(backgroundColor);
	}

	@Override
	public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

        // The super call first sets the selection and focus state and the default text and icon,
        // which the node's own values then overwrite.
        super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus);
        
        if (value instanceof BaseTreeNode) {
        	BaseTreeNode node = (BaseTreeNode)value;
	        setText(node.getText());
	        setFont(node.getFont());
	        setToolTipText(node.getTooltip());
	        setIcon(node.getIcon());
        }
        // The same component is returned for every cell, as with the default renderer.
        return this;
	}
}
