/*
 * Shows the frame's controlsLogForm modally, centred over the main frame; MainFrame registers it
 * on notificationLogButton.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowControlsLogListener implements ActionListener
{
	final MainFrame owner;
	
	ShowControlsLogListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt)
	{
		owner.showDialog( owner.controlsLogForm );
	}
}
