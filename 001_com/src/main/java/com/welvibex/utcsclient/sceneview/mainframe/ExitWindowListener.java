/*
 * MainFrame sets DO_NOTHING_ON_CLOSE, so its close box does not hide the frame and asks the
 * application to exit instead.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowListener extends WindowAdapter
{
	final MainFrame owner;
	
	ExitWindowListener(MainFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public void windowClosing( WindowEvent evt )
	{
		owner.exit();
	}
}
