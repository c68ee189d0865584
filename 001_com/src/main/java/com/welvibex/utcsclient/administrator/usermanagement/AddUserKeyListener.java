/*
 * Re-validates the add form after each key release and keeps the add button disabled for invalid
 * input or a username already in use.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import com.welvibex.utcs.webservice.WSUser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddUserKeyListener extends KeyAdapter {
	AddUserKeyListener(AddUserDialog owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		boolean validated = this.owner.validateInput();
		if (validated) {
			WSUser[] users = this.owner.parentPanel.getUsers();
			String username2 = this.owner.getUsername();
			// The match is an exact, case-sensitive equals against the panel's user list; typing
			// 'admin' when 'admin' exists disables the button, while 'Admin' passes.
			for (int i = 0; i < users.length; ++i) {
				if (users[i].username.equals(username2)) {
					validated = false;
					break;
				}
			}
		}
		this.owner.addUserButton.setEnabled(validated);
	}

	final AddUserDialog owner;
}
