/*
 * Asks the user to confirm, then empties the server-side control log through the parent dialog's
 * service and resets that dialog's table and both action buttons to the empty state.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;

class ClearLogListener implements ActionListener {
	final ControlLogDialog cld;


	ClearLogListener(ControlLogDialog cld) {
		this.cld = cld;
	}


	public void actionPerformed(ActionEvent e) {
		// Only a result of 0 goes ahead; any other answer leaves the log and the dialog unchanged.
		if (MessageDialog.askOkCancel(cld.frame, "text.control_log_dialog.clear_log_title", "text.control_log_dialog.clear_log_message") == 0) {
			try {
				// This uses the service that ControlLogDialog.show stored, so the log must have
				// been shown at least once.
				cld.logService.emptyLog();

				cld.logPanel.setEntries(new WSMessageControlLogEntry[0]);
				cld.clearLogButton.setEnabled(false);
				cld.showEventButton.setEnabled(false);
			} catch (UndeclaredThrowableException ex) {
				cld.showNoFetcherError();
			}
		}
	}
}
