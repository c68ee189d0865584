/*
 * Stores where the left split pane's divider now sits in the brand preferences under
 * "lastLeftDividerLocation", but only when the pane reports a last-divider-location change. The
 * position saved is read from the pane itself, not taken from the event.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

import com.welvibex.utcsclient.ui.ResourceManager;

class LeftDividerListener implements PropertyChangeListener {
	final JSplitPane splitPane;
	final MainFrame frame;
	
	LeftDividerListener(MainFrame frame, JSplitPane splitPane) {
		this.frame =frame;
		this.splitPane = splitPane;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
			ResourceManager.getInstance().getBrandPrefs().putInt(
					"lastLeftDividerLocation", splitPane.getDividerLocation());
		}
	}
}
