package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcsclient.ui.ResourceManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * A simple class to register the location of the divider in the
 * split panel displaying the tree and the scene simultaneously
 */
class DividerLocationListener implements PropertyChangeListener
{
	final MainFrame owner;
	
	DividerLocationListener(MainFrame owner)
	{
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Only the last divider location property is saved, so the next start opens the split pane
		// where the user left it.
		if ( JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY.equals( evt.getPropertyName() ) ) {
			// Stored in the brand preferences under the key read again by buildUi.
			ResourceManager.getInstance().getBrandPrefs().putInt( "lastDividerLocation",
					owner.splitPane.getDividerLocation() );
		}
	}
}
