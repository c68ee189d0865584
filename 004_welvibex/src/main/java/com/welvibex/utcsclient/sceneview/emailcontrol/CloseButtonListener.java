/*
 * Closes the log dialog it holds by disposing it whenever the action fires; the log dialog
 * registers it on its close button.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
	private final EmailControlLogDialog dialog;
    
	CloseButtonListener (EmailControlLogDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed (ActionEvent evt)
	{
		dialog.dispose();
	}
}
