package com.welvibex.utcsclient.administrator.emailsettings;

import com.welvibex.utcs.webservice.WSEmailControlConnectionStatus;
import com.welvibex.utcs.webservice.WSEmailControlSettings;

import java.awt.Cursor;

/**
 * Sends the current form to the server for a trial connection without saving it, then shows which
 * check failed.
 */
class TestThread extends Thread {

	final EmailSettingsDialog owner;
	
	TestThread(EmailSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
		WSEmailControlSettings settings = new WSEmailControlSettings();		
		// On invalid input readFormInto has already shown the message, so only the reset below
		// runs.
		if (owner.readFormInto(settings)) {
		
			// Show connecting
			owner.showInfo("text.emailcontrol_server_setup_dialog.connecting_to_server");
			
			// Issue test request
			WSEmailControlConnectionStatus status = owner.service.testSettingsNow(settings);

			// Check response type
			if (status.lastConnectionAttemptSucceeded)
				owner.showSuccess("text.emailcontrol_server_setup_dialog.connection_successfull");
			else if (status.attemptFailedDueToAuthentication)
				owner.showError("text.emailcontrol_server_setup_dialog.authentication_error");
			else if (status.attemptFailedDueToNetworkProblems)
				owner.showError("text.emailcontrol_server_setup_dialog.network_error");
			else if (status.attemptFailedDueToInvalidSettings)				
				owner.showError("text.emailcontrol_server_setup_dialog.invalid_settings");
		}		
		}
		finally {
		// Runs on every path, including failed validation and a failed call, undoing what
		// startTestThread set. If none of the status flags is set, the "connecting" text stays as
		// the final message.
		owner.setFieldsEnabled(true);
		owner.setCursor(Cursor.getDefaultCursor());
		}
	}	
}
