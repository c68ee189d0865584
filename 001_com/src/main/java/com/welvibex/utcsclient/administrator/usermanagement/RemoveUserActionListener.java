/*
 * Routes the remove button's action event to the edit dialog's removeUser method.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveUserActionListener implements ActionListener {
	RemoveUserActionListener(EditUserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.removeUser(e);
	}

	final EditUserDialog dialog;
}
