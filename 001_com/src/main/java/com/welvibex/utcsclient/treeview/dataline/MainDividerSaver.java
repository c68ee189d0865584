package com.welvibex.utcsclient.treeview.dataline;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.welvibex.utcsclient.ui.ResourceManager;

/**
 * Stores the position of the main divider between the trees and the
 * log and detail area at the bottom.
 */
class MainDividerSaver implements PropertyChangeListener {
	final TreePanel panel;
	
	MainDividerSaver(TreePanel panel) {
		this.panel = panel;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Every divider move, including drags and one-touch expands, writes the prefs. TreePanel
		// reads the stored value back on the next layout.
		if ("dividerLocation".equals(evt.getPropertyName())) {
			ResourceManager.getInstance().getBrandPrefs().putInt("lastDividerLocation", panel.verticalSplit.getDividerLocation());
		}
	}
}
