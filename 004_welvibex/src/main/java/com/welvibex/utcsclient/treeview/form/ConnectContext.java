/*
 * Login-button handler for a MainFrame: when the ConnectionManager reports a connection it
 * disables the button, shows a wait cursor and starts a ConnectionThread; otherwise it shows the
 * forms panel.
 */
package com.welvibex.utcsclient.treeview.form;

import com.welvibex.utcsclient.connector.ConnectionManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectContext implements ActionListener
{
	private final MainFrame mainFrame;
			
	ConnectContext( MainFrame parent )
	{
		this.mainFrame = parent;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		final ConnectionManager connManager = ConnectionManager.getInstance();
		if(connManager.isConnected()) {
			mainFrame.loginButton.setEnabled(false);
			mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			new ConnectionThread( this ).start();
		} else {
			mainFrame.showFormsPanel();			
		}
	}

	/**
	 * Gives code holding only a context access to its frame.
	 */
	static MainFrame getFrame(ConnectContext context)
	{
		return context.mainFrame;
	}
}
