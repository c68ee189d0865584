/*
 * The reload toolbar button calls loadServerProject(true), which makes ProjectLoader download
 * again and reselect the current scene.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadProjectListener implements ActionListener
{
	final MainFrame owner;
	
	LoadProjectListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent evt )
	{
		owner.loadServerProject( true );
	}
}
