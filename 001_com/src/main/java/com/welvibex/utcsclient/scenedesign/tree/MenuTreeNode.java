/*
 * Tree node with a fixed tooltip, icon, description and popup menu. TreePopupHandler shows that
 * menu on a popup click, and TreeKeyHandler clicks its first item on F4. The displayed text comes
 * from ElementNames for the second ResourceId, not from the title or the label.
 */
package com.welvibex.utcsclient.scenedesign.tree;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.scene.ElementNames;

public class MenuTreeNode extends BaseTreeNode {
	private final String tooltip;
	private final String title;
	private final ImageIcon icon;
	private final String description;
	private final ResourceId project2;
	private final JPopupMenu popupMenu;
	
	public MenuTreeNode(
			String title, 
			String tooltip, 
			ImageIcon icon, 
			String description, 
			ResourceId project, 
			String label, 
			ResourceId project2,
			JPopupMenu popupMenu) {
		super(project, label);
		this.tooltip = tooltip;
		this.title = title;
		this.icon = icon;
		this.description = description;
		this.project2 = project2;
		this.popupMenu = popupMenu;
	}



	@Override
	public String getText() {
		// Looked up on every call, so the renderer always shows whatever ElementNames currently
		// returns for project2.
		return ElementNames.getText(project2);
	}

	@Override
	public String getTooltip() {
		return tooltip;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public Font getFont() {
		return AppTheme.BASE_FONT;
	}

	@Override
	public ImageIcon getIcon() {
		return icon;
	}


	/**
	 * Selecting this node type does nothing.
	 */
	@Override
	public void onSelect(TreeSelectionEvent evt) {
		
	}

	/**
	 * Expanding or collapsing this node type does nothing.
	 */
	@Override
	public void onExpand(boolean isExpanding) {
		
	}

	/**
	 * TreePopupHandler checks this for null before showing it.
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
}
