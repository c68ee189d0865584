/*
 * A Ctrl-click on the login button toggles whether it is enabled. A plain click on the enabled
 * button either logs off or opens the connect form. Which one happens depends on whether the
 * button text currently equals logoffText.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoginMouseListener extends MouseAdapter
{
	final MainFrame owner;
	
	LoginMouseListener(MainFrame owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		if ((evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) > 0) {
			owner.loginButton.setEnabled(!owner.loginButton.isEnabled());
		}
		else if (owner.loginButton.isEnabled()) {
			// If the button reads logoff but the connection manager reports no connection, the
			// click does nothing.
			if (owner.loginButton.getText().equals(owner.logoffText)) {
				if (ConnectionManager.getInstance().isConnected()) {
					// The button stays disabled and the cursor stays busy until LogoutThread's
					// finally block restores them.
					owner.loginButton.setEnabled(false);
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					new LogoutThread(this).start();
				}
			}
			else {
				owner.showConnectForm();
			}
		}
	}
}
