package com.welvibex.utcsclient.treeview.dataline;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Stores the position of the tree divider (between the left and right
 * tree above the main divider).
 */
class TreeDividerSaver implements PropertyChangeListener {
	final TreePanel panel;
	
	TreeDividerSaver(TreePanel panel) {
		this.panel = panel;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Stored under its own key, so the tree divider and the main divider are restored
		// separately.
		if ("dividerLocation".equals(evt.getPropertyName())) {
			ResourceManager.getInstance().getBrandPrefs().putInt("lastDividerLocation_Tree", panel.treeSplit.getDividerLocation());
		}
	}
}
