package com.welvibex.utcsclient.tree;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * A folder on the navigation panel.
 */
public final class FolderNode extends NavNode {

	private final ImageIcon icon;
	private String text;
	private String tooltip;
	private javax.swing.JPopupMenu popupMenu;
	private SceneType descriptor;

	/**
	 * Creates a new FolderNode object without a popup menu.
	 * 
	 * @param text
	 *            the resource name for the name in the tree view and in the
	 *            resource bundle.
	 * @param tooltip
	 *            the resource name for the tooltip in the resource bundle.
	 * @param icon
	 *            the icon to be used for the folder, null iff no icon is to be
	 *            displayed.
	 */
	public FolderNode(String text, String tooltip,
			String icon) {
		// Without a popup menu the folder describes standard scenes.
		this(text, tooltip, icon, null, Scene.STANDARD);
	}

	/**
	 * Creates a new FolderNode object with a popup menu.
	 * 
	 * @param text
	 *            the resource name for the name in the tree view and in the
	 *            resource bundle.
	 * @param tooltip
	 *            the resource name for the tooltip in the resource bundle.
	 * @param icon
	 *            the icon to be used for the folder, null iff no icon is to be
	 *            displayed.
	 * @param popupMenu
	 *            the popup menu for the folder.
	 * @param descriptor
	 *            the descriptor for scenes in this folder.
	 */
	public FolderNode(String text,
			String tooltip, String icon, JPopupMenu popupMenu,
			SceneType descriptor) {
		// The raw resource key becomes the user object, while the displayed text and tooltip are
		// looked up from it.
		super(text);
		this.text = ResourceManager.getInstance().getText(text);
		// A null tooltip key is passed to the lookup as is.
		this.tooltip = ResourceManager.getInstance().getText(tooltip);

		// A null icon name gives no icon, and the renderer then keeps its default folder icon.
		if (icon != null) {
			this.icon = ResourceManager.getInstance().getNonbrandImage(icon);
		}
		else {
			this.icon = null;
		}

		this.popupMenu = popupMenu;
		this.descriptor = descriptor;
	}

	public Font getFont() {
		return AppTheme.BOLD_DEFAULT_FONT;
	}

	/**
	 * Sets the name for this node.
	 * 
	 * @param text
	 *            the name for the node.
	 */
	public void setText(String text) {
		// Replaces the looked-up text; the string is shown as given, not treated as a resource
		// key.
		this.text = text;
	}

	/**
	 * Sets the tooltip for this node.
	 * 
	 * @param tooltip
	 *            the tooltip for the node.
	 */
	public void setTooltip(String tooltip) {
		// Replaces the looked-up tooltip; the string is shown as given, not treated as a resource
		// key.
		this.tooltip = tooltip;
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getText */
	public String getText() {
		return text;
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getTooltip */
	public String getTooltip() {
		return tooltip;
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getIcon */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Gets the descriptor for scenes in this folder.
	 * 
	 * @return the descriptor.
	 */
	public SceneType getDescriptor() {
		return descriptor;
	}

	/**
	 * Called when this node has been expanded or collapsed.
	 * 
	 * @param isExpanded
	 *            true iff the node has been expanded.
	 */
	public void onExpansionChanged(boolean isExpanded) {
	}

	/**
	 * Called when a node on the navigation panel is selected.
	 * 
	 * @param evt
	 *            the selection event.
	 */
	public void onSelected(TreeSelectionEvent evt) {
	}

	/**
	 * Gets the popup menu for the folder.
	 * 
	 * @return null iff no popup menu is assigned to the node, the JPopupMenu
	 *         otherwise.
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
}
