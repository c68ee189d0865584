/*
 * Routes the update button's action event to the edit dialog's updateUser method.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateUserActionListener implements ActionListener {
	UpdateUserActionListener(EditUserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.updateUser(e);
	}

	final EditUserDialog dialog;
}
