/*
 * Re-runs the e-mail dialog's validation after each key release, which also updates its error line
 * and enables or disables submit.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ValidationKeyListener extends KeyAdapter {
	final EmailNotificationDialog owner;
	
	ValidationKeyListener(EmailNotificationDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		owner.submitButton.setEnabled(owner.hasValidInput());
	}
}
