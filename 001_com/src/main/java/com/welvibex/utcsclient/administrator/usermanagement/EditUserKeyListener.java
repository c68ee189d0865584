/*
 * Re-validates the edit form after each key release and enables or disables the update and remove
 * buttons together; no duplicate-name check is made here.
 */
package com.welvibex.utcsclient.administrator.usermanagement;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditUserKeyListener extends KeyAdapter {
	EditUserKeyListener(EditUserDialog dialog) {
		this.dialog = dialog;
	}

	public void keyReleased(KeyEvent e) {
		boolean enabled = this.dialog.validateInput();
		this.dialog.updateButton.setEnabled(enabled);
		this.dialog.removeButton.setEnabled(enabled);
	}

	final EditUserDialog dialog;
}
