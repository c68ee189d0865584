/*
 * Closes the error dialog built by ControlLogDialog.showErrorDialog. Only that dialog is disposed,
 * so the control log dialog stays open behind it.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcsclient.dialog.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorCloseListener implements ActionListener {
	final BaseDialog errorDialog;

	final ControlLogDialog cld;


	ErrorCloseListener(ControlLogDialog cld, BaseDialog errorDialog) {
		this.cld = cld;
		this.errorDialog = errorDialog;
	}


	public void actionPerformed(ActionEvent e) {
		errorDialog.dispose();
	}
}
