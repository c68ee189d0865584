/*
 * Registered on the about toolbar button; it shows the frame's optionsForm modally, centred over
 * the main frame.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFormListener implements ActionListener
{
	final MainFrame owner;
	
	OpenFormListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt)
	{
		owner.showDialog( owner.optionsForm );
	}
}
