/*
 * Shows the frame's notificationLogForm modally, centred over the main frame; MainFrame registers
 * it on controlsLogButton.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNotificationLogListener implements ActionListener
{
	final MainFrame owner;
	
	ShowNotificationLogListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt)
	{
		owner.showDialog( owner.notificationLogForm );
	}
}
