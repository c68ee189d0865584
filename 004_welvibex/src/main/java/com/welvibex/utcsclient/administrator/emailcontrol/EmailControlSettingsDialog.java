/*
 * Lets an administrator view, edit, test and save a set of POP3 mailbox settings held by the
 * server: server address, port, username, password, e-mail address, poll interval and a
 * remove-emails flag. All server calls go through ConfigurationService. Each show() fetches the
 * service and loads the current settings into the form. The Test and Submit buttons copy the form
 * back into a WSEmailControlSettings object through fillSettings, which checks the port, address
 * and poll interval. Both actions run on their own threads with the inputs disabled, and report
 * through one status text area and a traffic-light icon: yellow for loaded or in progress, red for
 * errors, green for success.
 */
package com.welvibex.utcsclient.administrator.emailcontrol;

import com.welvibex.common.email.EmailValidator;
import com.welvibex.common.email.InvalidEmailAddressException;
import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSEmailControlConnectionStatus;
import com.welvibex.utcs.webservice.WSEmailControlSettings;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class EmailControlSettingsDialog extends BaseDialog {
	/**
	 * Fetched again in each show() and null until then; loadSettings, submitSettings and
	 * testSettings all call through it.
	 */
	private ConfigurationService configService;
	private JTextField pollIntervalField;
	private JTextField passwordField;
	private JTextField serverAddressField;
	private JTextField serverPortField;
	private JTextField usernameField;
	private JCheckBox removeEmailsCheckBox;
	private JTextField emailAddressField;
	private JTextComponent statusArea;

	/**
	 * Traffic-light icons for statusIconLabel: yellow after loading and while a test connects, red
	 * on any error, green on success.
	 */
	private ImageIcon redIcon = ComponentFactory.loadIcon("icon_trafficlight_red.png");
	private ImageIcon yellowIcon = ComponentFactory.loadIcon("icon_trafficlight_yellow.png");
	private ImageIcon greenIcon = ComponentFactory.loadIcon("icon_trafficlight_green.png");
	/**
	 * Starts yellow, and buildUi sizes and places the label from the yellow icon's dimensions, so
	 * the red and green icons are drawn in that same box.
	 */
	private JLabel statusIconLabel = new JLabel(yellowIcon);
	private JButton submitButton;
	private JButton testButton;

	/**
	 * buildUi must run first because it creates every field the other methods touch; pack then
	 * sizes the dialog around them.
	 */
	public EmailControlSettingsDialog(Frame owner) {
		super(owner);

		buildUi();
		this.pack();
	}

	/**
	 * Reloads the server's current settings each time the dialog opens, so edits left from an
	 * earlier opening are overwritten. If getting the service throws InvokeException, the form is
	 * cleared and disabled instead; the dialog is displayed in both cases.
	 */
	public void show() {
		try {
			configService = ConnectionManager.getInstance().getConfigurationService();

			loadSettings();

			setFieldsEnabled(true);
			
		} catch (InvokeException e) {
			showConnectionError();
		}

		super.show();

	}

	private void showConnectionError() {
		showErrorMessage("text.emailcontrol_server_setup_dialog.no_connection_to_server");
		clearFields();
		setFieldsEnabled(false);
	}
	
	/**
	 * Null strings become empty text and the two numbers are written in decimal, so a port of 110
	 * shows as "110". The caret goes to 0 so the start of a long value stays visible. An
	 * UndeclaredThrowableException from the call is treated as a lost connection and leaves the
	 * form cleared and disabled.
	 */
	private void loadSettings() {
		WSEmailControlSettings controlSettings = null;
		
		try {
			controlSettings = configService.getEmailControlSettings();
		} catch(UndeclaredThrowableException e) {
			showConnectionError();
			return;
		}
		
		String lServerIPAddress = controlSettings.serverIPAddress;
		serverAddressField.setText(lServerIPAddress == null ? "" : lServerIPAddress);
		serverAddressField.setCaretPosition(0);

		int lServerPortNumber = controlSettings.serverPortNumber;
		serverPortField.setText(Integer.toString(lServerPortNumber));
		serverPortField.setCaretPosition(0);
		
		String lPop3Username = controlSettings.pop3Username;
		usernameField.setText(lPop3Username == null ? "" : lPop3Username);
		usernameField.setCaretPosition(0);
		
		String lPop3Password = controlSettings.pop3Password;
		passwordField.setText(lPop3Password == null ? "" : lPop3Password);
		passwordField.setCaretPosition(0);
		
		String lEmailAddress = controlSettings.emailAddress;
		emailAddressField.setText(lEmailAddress == null ? "" : lEmailAddress);
		emailAddressField.setCaretPosition(0);
		
		int lPollInterval = controlSettings.pollInterval;
		pollIntervalField.setText(Integer.toString(lPollInterval));
		pollIntervalField.setCaretPosition(0);
		
		boolean lRemoveEmailsAfterUsage = controlSettings.removeEmailsAfterUsage;
		removeEmailsCheckBox.setSelected(lRemoveEmailsAfterUsage);
		
		// Clears any status light and text left from an earlier test or submit.
		statusIconLabel.setIcon(yellowIcon);
		statusArea.setText("");
	}

	/**
	 * Same clear-and-disable reaction as showConnectionError, but with a message key about the
	 * fetcher module.
	 */
	private void showNoFetcherError() {
		showErrorMessage("text.emailcontrol_server_setup_dialog.no_email_fetcher_module_running");
		clearFields();
		setFieldsEnabled(false);
	}

	/**
	 * The close button is not included, so the dialog can still be dismissed while a test or
	 * submit runs.
	 */
	private void setFieldsEnabled(boolean status) {
		removeEmailsCheckBox.setEnabled(status);
		emailAddressField.setEnabled(status);
		passwordField.setEnabled(status);
		pollIntervalField.setEnabled(status);
		serverAddressField.setEnabled(status);
		serverPortField.setEnabled(status);
		usernameField.setEnabled(status);
		submitButton.setEnabled(status);
		testButton.setEnabled(status);
	}

	/**
	 * Only the text fields are emptied; the remove-emails checkbox keeps its state.
	 */
	private void clearFields() {
		emailAddressField.setText("");
		passwordField.setText("");
		pollIntervalField.setText("");
		serverAddressField.setText("");
		serverPortField.setText("");
		usernameField.setText("");
	}

	private void buildUi() {
		setTitle("text.emailcontrol_server_setup_dialog.title");
		setHeader("text.emailcontrol_server_setup_dialog.description",
				"icon_mail_controlled.gif");

		Box main = Box.createVerticalBox();
		setContent(main);

		FormPanel server = new FormPanel();
		server.setBorderTitle("text.emailcontrol_server_setup_dialog.pop3_server_settings");

		serverAddressField = ComponentFactory.createTextField(20);
		server.addLabeledRow(
				"text.emailcontrol_server_setup_dialog.server_address",
				serverAddressField);

		// Column counts are width hints: 3 for port and poll interval, 20 for addresses, 10 for
		// credentials.
		serverPortField = ComponentFactory.createTextField(3);
		server.addLabeledRow("text.emailcontrol_server_setup_dialog.server_port",
				serverPortField);

		usernameField = ComponentFactory.createTextField(10);
		server.addLabeledRow("text.emailcontrol_server_setup_dialog.username",
				usernameField);

		passwordField = ComponentFactory.createPasswordField(10);
		server.addLabeledRow("text.emailcontrol_server_setup_dialog.password",
				passwordField);

		emailAddressField = ComponentFactory.createTextField(20);
		server.addLabeledRow(
				"text.emailcontrol_server_setup_dialog.email_address",
				emailAddressField);

		main.add(server);

		FormPanel fetcher = new FormPanel();
		fetcher.setBorderTitle("text.emailcontrol_server_setup_dialog.fetcher_settings");

		pollIntervalField = ComponentFactory.createTextField(3);
		fetcher.addLabeledRow(
				"text.emailcontrol_server_setup_dialog.poll_interval",
				pollIntervalField);

		removeEmailsCheckBox = ComponentFactory.createCheckBox("");
		fetcher.addLabeledRow(
				"text.emailcontrol_server_setup_dialog.remove_emails",
				removeEmailsCheckBox);

		// Two rows by 20 columns, shared by showInfo, showError and showSuccess.
		statusArea = ComponentFactory.createTextArea("", 2, 20);
		statusArea.setFont(Theme.tinyFont);
		fetcher.addLabeledRow(
				"text.emailcontrol_server_setup_dialog.fetcher_status",
				statusArea);

		// The status light is layered over the right edge of the fetcher panel.
		JLayeredPane panel = new JLayeredPane();

		// Layer 20 sits above layer 10, so the status light is painted over the fetcher panel
		// rather than beside it.
		panel.add(fetcher, new Integer(10));
		panel.add(statusIconLabel, new Integer(20));

		// JLayeredPane has no layout manager, so the pane copies the fetcher's preferred size and
		// both children get explicit bounds.
		Dimension prefSize = fetcher.getPreferredSize();
		panel.setPreferredSize(prefSize);
		fetcher.setBounds(0, 0, prefSize.width, prefSize.height);
		statusIconLabel.setBounds(0, 0, yellowIcon.getIconWidth(),
				yellowIcon.getIconHeight());

		// Puts the light 10 pixels in from the right edge, centered vertically: with a 300x120
		// panel and a 32x48 icon it lands at (258, 36).
		statusIconLabel.setLocation(prefSize.width - yellowIcon.getIconWidth()
				- 10, (prefSize.height - yellowIcon.getIconHeight()) / 2);

		main.add(panel);

		JButton close = ComponentFactory.createButton("gtext.close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EmailControlSettingsDialog.this.dispose();
			}
		});

		submitButton = ComponentFactory.createButton("gtext.submit");
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submitAndClose();
			}
		});

		testButton = ComponentFactory
				.createButton("text.emailcontrol_server_setup_dialog.test_settings");
		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				testSettings();
			}
		});
		// The buttons are added in the order test, submit, close.
		addButton(testButton);
		addButton(submitButton);
		addButton(close);
	}

	/**
	 * Each show* helper resolves the message key through Messages and differs only in icon and
	 * text colour; this one uses yellow with black text.
	 */
	private void showInfo(String msg) {
		statusIconLabel.setIcon(yellowIcon);
		statusArea.setForeground(Color.BLACK);
		statusArea.setText(Messages.getInstance().getText(msg));
	}

	/**
	 * Red icon and red text; every validation and connection failure reaches this through
	 * showErrorMessage or showFieldError.
	 */
	private void showError(String msg) {
		statusIconLabel.setIcon(redIcon);
		statusArea.setForeground(Color.RED);
		statusArea.setText(Messages.getInstance().getText(msg));
	}

	private void showSuccess(String msg) {
		statusIconLabel.setIcon(greenIcon);
		statusArea.setForeground(Color.BLACK);
		statusArea.setText(Messages.getInstance().getText(msg));
	}

	private void showErrorMessage(String msg) {
		showError(msg);
	}

	private void showFieldError(String msg) {
		showError(msg);
	}

	/**
	 * Checks in the order port, e-mail address, poll interval and stops at the first bad value. It
	 * shows the error, focuses and selects that field, and returns false, leaving settings partly
	 * filled. Server address, username and password are copied without any check.
	 */
	private boolean fillSettings(WSEmailControlSettings settings) {
		settings.serverIPAddress = serverAddressField.getText();

		try {
			int val = Integer.parseInt(serverPortField.getText());
			// The port must be positive: "0" and "-5" fail here, while "abc" or empty text fail in
			// parseInt and get the same message from the catch below.
			if (val <= 0) {
				showFieldError("text.emailcontrol_server_setup_dialog.invalid_port_number");
				serverPortField.requestFocusInWindow();
				serverPortField.selectAll();
				return false;
			}
			settings.serverPortNumber = val;
		} catch (NumberFormatException x) {
			showFieldError("text.emailcontrol_server_setup_dialog.invalid_port_number");
			serverPortField.requestFocusInWindow();
			serverPortField.selectAll();
			return false;
		}

		settings.pop3Username = usernameField.getText();
		settings.pop3Password = passwordField.getText();

		try {
			// The stored address is what getAddress returns on the parsed result, not the raw
			// field text; text the parser rejects throws InvalidEmailAddressException.
			settings.emailAddress = EmailValidator.parse(
					emailAddressField.getText()).getAddress();
		} catch (InvalidEmailAddressException e1) {
			showFieldError("text.emailcontrol_server_setup_dialog.invalid_email_address");
			emailAddressField.requestFocusInWindow();
			emailAddressField.selectAll();
			return false;
		}

		try {
			int val = Integer.parseInt(pollIntervalField.getText());
			// Unlike the port, zero passes; only negative values fail.
			if (val < 0) {
				showFieldError("text.emailcontrol_server_setup_dialog.invalid_poll_interval");
				pollIntervalField.requestFocusInWindow();
				pollIntervalField.selectAll();
				return false;
			}
			settings.pollInterval = val;
		} catch (NumberFormatException x) {
			showFieldError("text.emailcontrol_server_setup_dialog.invalid_poll_interval");
			pollIntervalField.requestFocusInWindow();
			pollIntervalField.selectAll();
			return false;
		}
		settings.removeEmailsAfterUsage = removeEmailsCheckBox.isSelected();
		return true;
	}

	private boolean submitSettings() {
		// A new object for each submit, so nothing from an earlier failed attempt carries over.
		WSEmailControlSettings settings = new WSEmailControlSettings();

		if (!fillSettings(settings))
			return false;

		boolean res;
		try {
			// Any RuntimeException from the call counts as a false result, so both cases show the
			// same no-connection message.
			res = configService.setEmailControlSettings(settings);
		}
		catch (RuntimeException e) {
			res = false;
		}
		if (res) {
			showSuccess("text.emailcontrol_server_setup_dialog.submition_successfull");
			return true;
		} else {
			showErrorMessage("text.emailcontrol_server_setup_dialog.no_connection_to_server");
			return false;
		}
	}

	private void submitAndClose() {
		// Disabled before the thread starts so the form cannot be edited or submitted again while
		// the call runs.
		setFieldsEnabled(false);

		new Thread() {
			public void run() {
				if (submitSettings()) {
					try {
						// The one-second pause keeps the success message on screen before the
						// dialog closes; an interrupt only cuts the pause short.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					EmailControlSettingsDialog.this.dispose();
				} else {
					// After a validation or server failure the inputs come back so the values can
					// be corrected; the error text is already shown.
					setFieldsEnabled(true);
				}
			}
		}.start();
	}

	private void testSettings() {
		setFieldsEnabled(false);
		// The wait cursor and disabled inputs stay until the finally block below, whatever the
		// outcome.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		new Thread() {
			public void run() {
				try {
				WSEmailControlSettings settings = new WSEmailControlSettings();
				// Nothing is sent to the server when a field fails its check.
				if (fillSettings(settings)) {
					showInfo("text.emailcontrol_server_setup_dialog.connecting_to_server");
					WSEmailControlConnectionStatus status = configService
							.testSettingsNow(settings);

					// The failure flags are checked in the order authentication, network, invalid
					// settings, and only the first one set is reported; if none is set, the
					// connecting message and yellow light remain.
					if (status.lastConnectionAttemptSucceeded) {
						showSuccess("text.emailcontrol_server_setup_dialog.connection_successfull");
					} else {
						if (status.attemptFailedDueToAuthentication) {
							showError("text.emailcontrol_server_setup_dialog.authentication_error");
						} else if (status.attemptFailedDueToNetworkProblems) {
							showError("text.emailcontrol_server_setup_dialog.network_error");
						} else if (status.attemptFailedDueToInvalidSettings) {
							showError("text.emailcontrol_server_setup_dialog.invalid_settings");
						}
					}
				}

				}
				finally {
				// The fields and cursor are restored even when validation or the call fails,
				// because fillSettings has already shown the reason.
				setFieldsEnabled(true);
				setCursor(Cursor.getDefaultCursor());
				}
			}
		}.start();
	}
}
