package com.welvibex.utcsclient.tree;

import com.welvibex.utcsclient.AppTheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Displays a JTree node.
 */
public class NodeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Called to render a node using formatting depending on the object type of
	 * the user data.
	 * 
	 * @param tree
	 *            the tree being rendered.
	 * @param value
	 *            the value to be rendered by the tree.
	 * @param isSelected
	 *            true iff the cell is selected.
	 * @param expanded
	 *            true iff the node is expanded.
	 * @param leaf
	 *            true iff the node is a leaf node.
	 * @param row
	 *            the row index.
	 * @param hasFocus
	 *            true iff the cell has the focus.
	 * 
	 * @return the rendered component.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass call sets colors, selection and default icons first; the NavNode values
		// below then override font, text and tooltip.
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
				leaf, row, hasFocus);

		// Set the font and text.
		if (value instanceof NavNode) {
			NavNode node = (NavNode) value;
			setFont(node.getFont());
			setText(node.getText());
			setToolTipText(node.getTooltip());
			
			// Set the icon.
			if (node.getIcon() != null) {
				setIcon(node.getIcon());
				// The disabled icon is set too so a disabled tree still shows the node's own icon.
				setDisabledIcon(node.getIcon());
			}
		}

		return this;
	}

	/**
	 * Creates a new NodeCellRenderer object.
	 * 
	 * @param backgroundColor the background color of the grey region.
	 */
	public NodeCellRenderer(Color backgroundColor) {
		// Non-opaque so the panel background shows through behind unselected cells.
		setOpaque(false);
		setBackground(backgroundColor);
		setBackgroundNonSelectionColor(backgroundColor);
		setBackgroundSelectionColor(AppTheme.PRIMARY_COLOR);
		setTextNonSelectionColor(Color.BLACK);
		setTextSelectionColor(Color.WHITE);
		
	}
}
