/*
 * Test-button listener that hands the click to startTestThread, which disables the form, shows a
 * wait cursor and tests on a new thread.
 */
package com.welvibex.utcsclient.administrator.emailsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestListener implements ActionListener {

	final EmailSettingsDialog owner;
	
	TestListener(EmailSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.startTestThread();
	}

}
