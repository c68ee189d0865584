package com.welvibex.utcsclient.sceneview.mainframe;

import com.welvibex.utcsclient.dialog.ConnectionStatusReporter;
import com.welvibex.utcsclient.dialog.ProgressPanel;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Adds main frame reactions to the status reports: failures show the login form again, a login
 * connects the UI.
 */
class ControllerEventListener extends ConnectionStatusReporter
{
	volatile boolean reconnecting = false;
	
	final MainFrame owner;
	
	ControllerEventListener(MainFrame owner, JFrame frame, ProgressPanel progressPanel)
	{
		super(frame, progressPanel);
		this.owner = owner;
	}
	
	/**
	 * Listens for an authentication failed event
	 */
	@Override
	public void onAuthenticationFailed( boolean secure, String ipHost, int ipPort,
			String username )
	{
		super.onAuthenticationFailed( secure, ipHost, ipPort, username );
		owner.refreshLater();
	}
	
	/**
	 * Listens for an error event
	 */
	@Override
	public void onError(boolean secure, String ipHost, int ipPort,
			String username)
	{
		super.onError( secure, ipHost, ipPort, username );
		owner.refreshLater();
	}
	
	/**
	 * Called when the user does not have enough rights to do stuffs
	 */
	@Override
	public void onRestricted(boolean secure, String host, int port, String username)
	{
		reconnecting = false;
		super.onRestricted( secure, host, port, username );
		owner.refreshLater();
	}

	/**
	 * Called when the user has just logged in
	 */
	@Override
	public void onLoggedIn( boolean secure, String ipHost, int ipPort, String username )
	{
		// Repeated login events are ignored while connected, so state setup and the ready handling
		// run once per session.
		if (!owner.connected)
		{
			super.onLoggedIn( secure, ipHost, ipPort, username);
			owner.updateControllerState();
			// Set after updateControllerState, so state changes fired during that call are still
			// ignored by ControllerStateHandler.
			owner.connected = true;
			owner.loginButton.setText(owner.logoffText);
			owner.setCursor(Cursor.DEFAULT_CURSOR);
		}
	}
	
	/**
	 * Listens for a disconnect event
	 */
	@Override
	public void onDisconnected()
	{
		super.onDisconnected();
		owner.disconnect();
		owner.refreshLater();
	}
}
