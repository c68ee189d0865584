/*
 * Checks the gateway field when it loses focus, storing the parsed address in the dialog's draft
 * and rewriting the field with its getAddress text. A parse failure or a non-host address shows an
 * error dialog over the owner component instead.
 */
package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class GatewayFocusListener extends FocusAdapter {

	final Component owner;
	final NetworkSettingsDialog dialog;
	
	GatewayFocusListener(NetworkSettingsDialog dialog, Component owner) {
		this.dialog = dialog;
		this.owner = owner;
	}
	
	@Override
	public void focusLost(FocusEvent fe) {
		// Temporary focus loss and a move to Cancel skip the check, so cancelling never raises an
		// error.
		if (fe.isTemporary() || fe.getOppositeComponent().equals(dialog.cancelButton)) 
			return;
		try {
			dialog.draft.gateway = new IpAddress(dialog.gatewayField.getText());
			if (!dialog.draft.gateway.isHost())
				throw new FileException("text.invalid_host_address");
			dialog.gatewayField.setText(dialog.draft.gateway.getAddress());
		} catch (FileException fe1) {
			MessageDialog.showError(owner, fe1);
		}
	}
}
