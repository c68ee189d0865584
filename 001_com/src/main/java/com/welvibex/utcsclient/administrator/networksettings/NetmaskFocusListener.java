package com.welvibex.utcsclient.administrator.networksettings;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NetmaskFocusListener extends FocusAdapter {

	final Component owner;
	final NetworkSettingsDialog dialog;
	
	NetmaskFocusListener(NetworkSettingsDialog dialog, Component owner) {
		this.dialog = dialog;
		this.owner = owner;
	}
	
	@Override
	public void focusLost(FocusEvent fe) {
		// Skipping temporary losses and moves to Cancel lets the user cancel without an error.
		if (fe.isTemporary() || fe.getOppositeComponent().equals(dialog.cancelButton)) 
			return;
		try {
			dialog.draft.netmask = new Ipv4Address(dialog.netmaskField.getText());
			dialog.netmaskField.setText(dialog.draft.netmask.getAddress());
		} catch (FileException fe1) {
			MessageDialog.showError(owner, fe1);
		}
	}
}
