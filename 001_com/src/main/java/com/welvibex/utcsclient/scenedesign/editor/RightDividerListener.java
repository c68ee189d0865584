/*
 * Stores where the right split pane's divider now sits in the brand preferences under
 * "lastRightDividerLocation", but only on a last-divider-location change. The position saved is
 * the pane's current one, read from the pane rather than from the event.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

import com.welvibex.utcsclient.ui.ResourceManager;

class RightDividerListener implements PropertyChangeListener {
	final JSplitPane splitPane;
	final MainFrame frame;
	
	RightDividerListener(MainFrame frame, JSplitPane splitPane) {
		this.frame =frame;
		this.splitPane = splitPane;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
			ResourceManager.getInstance().getBrandPrefs().putInt(
					"lastRightDividerLocation", splitPane.getDividerLocation());
		}
	}
}
