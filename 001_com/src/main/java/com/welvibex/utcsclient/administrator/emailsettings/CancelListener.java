/*
 * Close-button listener that disposes the owning email settings dialog without sending anything to
 * the server.
 */
package com.welvibex.utcsclient.administrator.emailsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final EmailSettingsDialog owner;
	
	CancelListener(EmailSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();		
	}
	
}
