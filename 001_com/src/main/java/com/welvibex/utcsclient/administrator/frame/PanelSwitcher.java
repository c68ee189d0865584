package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.navigation.NavigationPanel;

/**
 * This interface represents windows which shows different NavigationPanels.
 */
public interface PanelSwitcher {
	/**
	 * Changes big panel in the right side of screen.
	 *
	 * @param panel
	 */
	public abstract void showPanel(NavigationPanel panel);
}
