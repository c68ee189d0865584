package com.welvibex.utcsclient.tree;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

/**
 * A scene node in the tree view.
 */
public class SceneNode extends NavNode {

	private final Scene scene;
	private final ImageIcon icon;
	private JPopupMenu popupMenu;

	/**
	 * Creates a new scene node.
	 * 
	 * @param scene
	 *            the scene.
	 * @param icon
	 *            the name of the icon to display in the tree view.
	 * @param popupMenu
	 *            the popup menu for the scene.
	 */
	public SceneNode(Scene scene, String icon, JPopupMenu popupMenu) {
		// Each call loads the icon by name through ResourceManager.
		this(scene, ResourceManager.getInstance().getNonbrandImage(icon),
				popupMenu);
	}

	/**
	 * Creates a new scene node.
	 * 
	 * @param scene
	 *            the scene.
	 * @param icon
	 *            the icon to display in the tree view.
	 * @param popupMenu2
	 *            the popup menu for the scene.
	 */
	public SceneNode(Scene scene, ImageIcon icon, JPopupMenu popupMenu2) {
		// The scene name becomes the user object; scene must not be null or this throws
		// NullPointerException.
		super(scene.getName());
		this.scene = scene;
		this.icon = icon;
		this.popupMenu = popupMenu2;
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getFont */
	public Font getFont() {
		return AppTheme.BASE_FONT;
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
	 * Gets the popup menu for the scene.
	 * 
	 * @return the popup menu.
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Gets the scene associated with this node.
	 * 
	 * @return the scene.
	 */
	public Scene getScene() {
		return scene;
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getText */
	public String getText() {
		// Text and tooltip are read from the scene on each render, so changes to its name or
		// description show on the next repaint.
		return scene.getName();
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getTooltip */
	public String getTooltip() {
		return scene.getDescription();
	}

	/** @see com.welvibex.utcsclient.tree.NavNode#getIcon */
	public ImageIcon getIcon() {
		return icon;
	}
}
