/*
 * Saves the split pane's divider position to the brand preferences whenever the pane reports a
 * change of its last divider location, so MainFrame can restore it at startup.
 */
package com.welvibex.utcsclient.administrator.frame;

import com.welvibex.utcsclient.ui.ResourceManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

class DividerListener implements PropertyChangeListener {
	final JSplitPane dividerPane;
	final MainFrame owner;

	DividerListener(MainFrame a_owner, JSplitPane a_divider) {
		super();
		owner = a_owner;
		dividerPane = a_divider;
	}

	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// Other property changes are ignored, and the value stored is the pane's current location,
		// not a value from the event.
		if ("lastDividerLocation".equals(propertyChangeEvent.getPropertyName())) {
			ResourceManager.getInstance().getBrandPrefs().putInt("lastDividerLocation", dividerPane.getDividerLocation());
		}
	}
}
