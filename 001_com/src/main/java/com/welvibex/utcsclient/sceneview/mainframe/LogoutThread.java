/*
 * Runs MainFrame.disconnect off the event thread and then always restores the default cursor and
 * re-enables the login button.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import java.awt.Cursor;

class LogoutThread extends Thread
{
	final LoginMouseListener owner;
	
	LogoutThread(LoginMouseListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try {
			owner.owner.disconnect();
		}
		finally {
			owner.owner.setCursor(Cursor.getDefaultCursor());
			owner.owner.loginButton.setEnabled(true);
		}
	}
}
