package com.welvibex.utcsclient.tree;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node on the navigation panel.
 */
public abstract class NavNode extends DefaultMutableTreeNode {

	/**
	 * Creates a new NavNode object.
	 * 
	 * @param userObject
	 *            the user object of the node.
	 */
	public NavNode(Object userObject) {
		// The user object is what DefaultMutableTreeNode returns from toString; the renderer shows
		// getText instead.
		super(userObject);
	}

	/**
	 * Gets the font for the name.
	 * 
	 * @return the font.
	 */
	public abstract Font getFont();

	/**
	 * Gets the name to be displayed in the tree for this node.
	 * 
	 * @return the node text.
	 */
	public abstract String getText();

	/**
	 * Gets the tooltip to be displayed for this node.
	 * 
	 * @return the tooltip.
	 */
	public abstract String getTooltip();

	/**
	 * Gets the icon to be displayed for this node.
	 * 
	 * @return the icon.
	 */
	public abstract ImageIcon getIcon();

	/**
	 * Called when a node on the navigation panel is selected.
	 * 
	 * @param evt
	 *            the selection event.
	 */
	public abstract void onSelected(TreeSelectionEvent evt);

	/**
	 * Called when this node has been expanded or collapsed.
	 * 
	 * @param isExpanded
	 *            true iff the node has been expanded.
	 */
	public abstract void onExpansionChanged(boolean isExpanded);
}
