/*
 * When the languages toolbar button fires, the frame's languagesForm is shown modally, centred
 * over the main frame.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanguagesButtonListener implements ActionListener
{
	final MainFrame owner;
	
	LanguagesButtonListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt)
	{
		owner.showDialog( owner.languagesForm );
	}
}
