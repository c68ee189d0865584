/*
 * Routes the add button's action event to the dialog's saveUser method, which builds and submits
 * the new user.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddUserActionListener implements ActionListener {
	AddUserActionListener(AddUserDialog dialog) {
		this.owner = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.saveUser(e);
	}

	final AddUserDialog owner;
}
