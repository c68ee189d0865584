package com.welvibex.utcsclient.navigation;

import com.welvibex.utcsclient.administrator.frame.ToolButton;

import javax.swing.JPanel;

/**
 * Provides a panel for a data item that is displayed in the navigation pane of
 * the UI.
 */
public abstract class NavigationPanel extends JPanel {

	/**
	 * The panel title.
	 */
	protected String title;

	/**
	 * Refreshes the navigation panel contents.
	 */
	public abstract void refresh();

	/**
	 * Gets the tool buttons for the dataline resources of this panel.
	 * @return The tool buttons, or null if the panel has none.
	 */
	public abstract ToolButton[] getDatalineResources();

	/**
	 * Gets the title of the panel.
	 * @return The panel title.
	 */
	public String getTitle() {
		// Null until a subclass assigns it, typically while building its components.
		return title;
	}
}
