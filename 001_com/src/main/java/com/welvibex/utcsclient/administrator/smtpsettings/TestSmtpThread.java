/*
 * Runs one SMTP test through the connection's configuration service, away from the event thread,
 * and turns the result into a status message on the dialog. It reaches the dialog through the
 * TestButtonListener that started it, as dialog.dialog. Every dialog update is skipped once the
 * thread has been interrupted. A test replaced by a newer one, or cancelled by closing the dialog,
 * therefore leaves the screen alone.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNotificationMessageSendResult;
import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.lang.reflect.UndeclaredThrowableException;

class TestSmtpThread extends Thread {
	final ConnectionManager client;
	final String hostname;
	final int port;
	final String username;
	final String password;
	final boolean ssl;
	/**
	 * The starting listener, not the dialog itself; its dialog field is the SmtpSettingsDialog.
	 */
	final TestButtonListener dialog;
	TestSmtpThread(final TestButtonListener dialog, final String name,
			final ConnectionManager client, final String hostname, final int port,
			final String username, final String password, final boolean ssl) {
		super(name);
		this.dialog = dialog;
		this.client = client;
		this.hostname = hostname;
		this.port = port;
		this.username = username;
		this.password = password;
		this.ssl = ssl;
	}
	@Override
	public void run() {
		if (client.isConnected()) {
			try {
				final ConfigurationService cs = client.getConfigurationService();
				if (cs != null) {
					final WSNotificationMessageSendResult res = cs.testSendMessage(
						dialog.dialog.testMessage, hostname, port, username, password, ssl);
					// Checked after the remote call returns, so a result that arrives after an
					// interrupt is dropped.
					if (!isInterrupted()) {
						dialog.dialog.invalidate();
						// The flags are tested in this order and the first true one picks the
						// message; with none set, the message is unknown_error.
						if (res.attemptSucceeded) {
							dialog.dialog.showInfo("text.notification_setup_dialog.connection_successfull");
						}
						else if (res.attemptFailedDueToAuthentication) {
							dialog.dialog.showError("text.notification_setup_dialog.authentication_error");
						}
						else if (res.attemptFailedDueToInternalErrors) {
							dialog.dialog.showError("text.notification_setup_dialog.internal_server_error");
						}
						else if (res.attemptFailedDueToInvalidSettings) {
							dialog.dialog.showError("text.notification_setup_dialog.settings_error");
						}
						else if (res.attemptFailedDueToNetworkProblems) {
							dialog.dialog.showError("text.notification_setup_dialog.network_error");
						}
						else if (res.attempFailedDueToConnectionRefused) {
							dialog.dialog.showError("text.notification_setup_dialog.connection_refused");
						}
						else if	(res.attempFailedDueToIOTimeout) {
							dialog.dialog.showError("text.notification_setup_dialog.io_timeout");
						}
						else if (res.attemptFailedDueToConnectTimeout) {
							dialog.dialog.showError("text.notification_setup_dialog.connection_timeout");
						}
						else {
							dialog.dialog.showError("text.notification_setup_dialog.unknown_error");
						}
						
						// Re-enables the buttons and restores the cursor after any reported
						// outcome.
						dialog.dialog.updateButtons();
					}
				}
			}
			catch (final InvokeException ex) {
				if (!isInterrupted()) {
					ex.printStackTrace();
					dialog.dialog.invalidate();
					dialog.dialog.showError("text.notification_setup_dialog.unknown_error");
					dialog.dialog.updateButtons();
				}
			}
			catch (final UndeclaredThrowableException ex) {
				if (!isInterrupted()) {
					ex.printStackTrace();
					dialog.dialog.invalidate();
					dialog.dialog.showError("text.notification_setup_dialog.unknown_error");
					dialog.dialog.updateButtons();
				}
			}
		}
	}
}
