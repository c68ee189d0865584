/*
 * Submit-button listener that hands the click to the dialog's startSubmitThread, which disables
 * the form and submits on a new thread.
 */
package com.welvibex.utcsclient.administrator.emailsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {

	final EmailSettingsDialog owner;
	
	SubmitListener(EmailSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.startSubmitThread();
	}

}
