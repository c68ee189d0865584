/*
 * refreshLater posts this runnable with invokeLater so the connect form is shown on the event
 * thread.
 */
package com.welvibex.utcsclient.sceneview.mainframe;

class LoginFormRunner implements Runnable
{
	final MainFrame owner;
	
	LoginFormRunner(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.showConnectForm();
	}
}
