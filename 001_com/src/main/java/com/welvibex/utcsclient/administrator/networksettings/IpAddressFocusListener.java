/*
 * Checks the IP address field when focus leaves it, parsing the text into the dialog's draft and
 * writing back the getAddress text. Text that fails to parse, or is not a host address, produces
 * an error dialog shown over the owner component.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class IpAddressFocusListener extends FocusAdapter {

	final Component owner;
	final NetworkSettingsDialog dialog;
	
	IpAddressFocusListener(NetworkSettingsDialog dialog, Component owner) {
		this.dialog = dialog;
		this.owner = owner;
	}
	
	@Override
	public void focusLost(FocusEvent fe) {
		// Skipping temporary losses and moves to Cancel lets the user leave without a validation
		// error.
		if (fe.isTemporary() || fe.getOppositeComponent().equals(dialog.cancelButton)) 
			return;
		try {
			dialog.draft.address = new IpAddress(dialog.ipAddressField.getText());
			if (!dialog.draft.address.isHost())
				throw new FileException("text.invalid_host_address");
			dialog.ipAddressField.setText(dialog.draft.address.getAddress());
		} catch (FileException fe1) {
			MessageDialog.showError(owner, fe1);
		}
	}
}
