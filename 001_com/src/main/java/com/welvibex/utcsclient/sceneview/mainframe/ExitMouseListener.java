/*
 * A plain click on the exit toolbar button exits the application, but only while the button is
 * enabled. A Ctrl-click toggles the button's enabled state instead.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExitMouseListener extends MouseAdapter
{
	final MainFrame owner;
	
	ExitMouseListener(MainFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		if((evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) > 0) {
			owner.exitButton.setEnabled(!owner.exitButton.isEnabled());
		}
		else if( owner.exitButton.isEnabled() ) {
			owner.exit();
		}
	}
}
