package com.welvibex.utcsclient.administrator.emailcontrol;

import com.welvibex.common.message.Address;
import com.welvibex.common.message.AddressException;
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

/**
 * Dialog for entering settings for the POP3 accounts with which the user
 * can configure and control his UTCS System over e-mail messages.
 */
public class EmailControlSettingsDialog extends BaseDialog {
	/** WebService for access the system configuration */
	private ConfigurationService service;
	
	/** Interval between poll for incomming mails */
	private JTextField pollIntervalField;
	/** Password for the POP3 server */
	private JTextField passwordField;
	/** Hostname of the POP3 server */
	private JTextField serverAddressField;
	/** Port of the POP3 server */
	private JTextField serverPortField;
	/** Username for login to the POP3 server */
	private JTextField usernameField;
	/** Shall all messages read from the POP3 server be deleted automatically? */
	private JCheckBox removeEmailsCheckBox;
	/** E-mail address of the user that identifies his e-mail control connection */
	private JTextField emailAddressField;
	/** Shows the status of the e-mail fetcher and the connection test */
	private JTextComponent statusField;
	
	private ImageIcon redIcon = ComponentFactory.loadIcon("icon_trafficlight_red.png");
	private ImageIcon yellowIcon = ComponentFactory.loadIcon("icon_trafficlight_yellow.png");
	private ImageIcon greenIcon = ComponentFactory.loadIcon("icon_trafficlight_green.png");
	/**
	 * Starts yellow so the indicator shows a neutral state until a load, test or submit sets it.
	 */
	private JLabel statusIcon = new JLabel(yellowIcon);
	
	private JButton submitButton;
	private JButton testButton;
	
	
	/**
	 * Create the dialog in idle state.
	 * Invoke {@link #show()} to show the dialog and retrieve actual settings
	 * from the UTCS-Server.
	 * 
	 * @param parent Parent frame for modal features
	 */
	public EmailControlSettingsDialog(Frame parent) {
		// buildUi runs before pack so the packed size covers every form row and button.
		super(parent);
		
		buildUi();
		pack();
	}
	
	// Override
	public void show() {
		// Load new settings from server
		try {
			// The service is fetched anew each time the dialog is shown; if that throws
			// InvokeException, the fields are cleared and controls disabled instead of showing
			// stale values.
			service = ConnectionManager.getInstance().getConfigurationService();
			loadSettings();
			// Re-enables controls that a prior failed load or test may have left disabled.
			// loadSettings can itself call handleNoConnection and disable them, so this line can
			// undo that.
			setControlsEnabled(true);
		}
		catch (InvokeException e) {
			handleNoConnection();
		}
		
		// Shows the dialog whether loading succeeded or not; on failure the user sees the error
		// text and disabled controls.
		super.show();
	}
	
	/**
	 * Shows appropriate message that there is no connection to the UTCS-Server
	 * and clears all input fields.
	 */
	private void handleNoConnection() {
		showServerError("text.emailcontrol_server_setup_dialog.no_connection_to_server");
		clearFields();
		setControlsEnabled(false);
	}
	
	/**
	 * Loads settings from the UTCS-Server and fills all input fields.
	 */
	private void loadSettings() {
		WSEmailControlSettings wsSettings = null;
		try {
			// A failed web-service call can arrive unchecked, wrapped in
			// UndeclaredThrowableException, and is treated the same as having no connection.
			wsSettings = service.getEmailControlSettings();
		}
		catch (UndeclaredThrowableException e) {
			handleNoConnection();
			return;
		}
		
		// Null strings from the server become empty text so the fields never show "null".
		String str = wsSettings.serverIPAddress;
		serverAddressField.setText(str != null ? str : "");
		// Caret to position 0 so long values show from their start, not their end.
		serverAddressField.setCaretPosition(0);
		
		// Numeric fields are shown as the server returns them, so a 0 port from the server appears
		// as "0" and fails validation on submit.
		int num = wsSettings.serverPortNumber;
		String text = Integer.toString(num);
		serverPortField.setText(text);
		serverPortField.setCaretPosition(0);
		
		str = wsSettings.pop3Username;
		usernameField.setText(str != null ? str : "");
		usernameField.setCaretPosition(0);
		
		str = wsSettings.pop3Password;
		passwordField.setText(str != null ? str : "");
		passwordField.setCaretPosition(0);
		
		str = wsSettings.emailAddress;
		emailAddressField.setText(str != null ? str : "");
		emailAddressField.setCaretPosition(0);
		
		num = wsSettings.pollInterval;
		text = Integer.toString(num);
		pollIntervalField.setText(text);
		pollIntervalField.setCaretPosition(0);
		
		boolean flag = wsSettings.removeEmailsAfterUsage;
		removeEmailsCheckBox.setSelected(flag);
		
		// Any status from an earlier test or submit is reset once fresh settings are loaded.
		statusIcon.setIcon(yellowIcon);
		statusField.setText("");
	}
	
	/**
	 * Shows appropriate message that no e-mail fetcher is running
	 * and clears all input fields.
	 */
	private void handleNoFetcherModule() {
		showServerError("text.emailcontrol_server_setup_dialog.no_email_fetcher_module_running");
		clearFields();
		setControlsEnabled(false);
	}
	
	/**
	 * Switches the state of all controls in the dialog.
	 * While performing actions controls are disabled.
	 * 
	 * @param enabled New enabled-state for all controls.
	 */
	private void setControlsEnabled(boolean enabled) {
		removeEmailsCheckBox.setEnabled(enabled);
		emailAddressField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		pollIntervalField.setEnabled(enabled);
		serverAddressField.setEnabled(enabled);
		serverPortField.setEnabled(enabled);
		usernameField.setEnabled(enabled);
		submitButton.setEnabled(enabled);
		testButton.setEnabled(enabled);
	}
	
	/**
	 * Clears all input fields.
	 */
	private void clearFields() {
		// The remove-emails checkbox is left as it is; only text fields are cleared.
		emailAddressField.setText("");
		passwordField.setText("");
		pollIntervalField.setText("");
		serverAddressField.setText("");
		serverPortField.setText("");
		usernameField.setText("");
	}
	
	/**
	 * Creates the user interface of the e-mail control settings dialog.
	 */
	private void buildUi() {
		setTitle("text.emailcontrol_server_setup_dialog.title");
		setHeader("text.emailcontrol_server_setup_dialog.description", "icon_mail_controlled.gif");
		
		Box vBox = Box.createVerticalBox();
		setContent(vBox);
		
		FormPanel panel;
		
		// Server settings
		panel = new FormPanel();
		panel.setBorderTitle("text.emailcontrol_server_setup_dialog.pop3_server_settings");
		
		serverAddressField = ComponentFactory.createTextField(20);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.server_address", serverAddressField);
		
		serverPortField = ComponentFactory.createTextField(3);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.server_port", serverPortField);
		
		usernameField = ComponentFactory.createTextField(10);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.username", usernameField);
		
		passwordField = ComponentFactory.createPasswordField(10);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.password", passwordField);
		
		emailAddressField = ComponentFactory.createTextField(20);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.email_address", emailAddressField);
		vBox.add(panel);
		
		// Fetcher settings
		panel = new FormPanel();
		panel.setBorderTitle("text.emailcontrol_server_setup_dialog.fetcher_settings");
		
		pollIntervalField = ComponentFactory.createTextField(3);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.poll_interval", pollIntervalField);
		
		removeEmailsCheckBox = ComponentFactory.createCheckBox("");
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.remove_emails", removeEmailsCheckBox);
		
		// Status area sits in the fetcher panel, and the status icon is laid over that panel
		// below.
		statusField = ComponentFactory.createTextArea("", 2, 20);
		statusField.setFont(Theme.TEXT_FONT);
		panel.addLabeledRow("text.emailcontrol_server_setup_dialog.fetcher_status", statusField);
		
		// Embedd status icon in form
		JLayeredPane layeredPane = new JLayeredPane();
		// Layer 20 over layer 10 puts the icon above the form panel inside the layered pane.
		layeredPane.add(panel, new Integer(10));
		layeredPane.add(statusIcon, new Integer(20));
		
		// A JLayeredPane has no layout manager, so its preferred size and the children's bounds
		// must be set by hand from the panel's packed size.
		Dimension dim = panel.getPreferredSize();
		layeredPane.setPreferredSize(dim);
		panel.setBounds(0, 0, dim.width, dim.height);
		statusIcon.setBounds(0, 0, yellowIcon.getIconWidth(), yellowIcon.getIconHeight());
		// Right-aligns the icon 10 pixels from the panel edge and centres it vertically; a 200x100
		// panel with a 32x32 icon puts it at (158, 34). Sizes come from the yellow icon, so the
		// red and green icons are assumed to be the same size.
		statusIcon.setLocation(dim.width - yellowIcon.getIconWidth() - 10,
		                       (dim.height - yellowIcon.getIconHeight()) / 2);
		
		vBox.add(layeredPane);
		
		// Buttons
		JButton button = ComponentFactory.createButton("gtext.close");
		button.addActionListener(new ActionListener() {
			@Override
             public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		submitButton = ComponentFactory.createButton("gtext.submit");
		submitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runSubmit(EmailControlSettingsDialog.this);
			}
		});
		
		testButton = ComponentFactory.createButton("text.emailcontrol_server_setup_dialog.test_settings");
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runTest(EmailControlSettingsDialog.this);
			}
		});
		
		addButton(testButton);
		addButton(submitButton);
		addButton(button);
	}
	
	/**
	 * Shows the passed message on the information status field of the dialog.
	 * Information is displayed in black color with yellow icon.
	 * 
	 * @param messageKey The Message key to be displayed
	 */
	private void showInfo(String messageKey) {
		statusIcon.setIcon(yellowIcon);
		statusField.setForeground(Color.BLACK);
		statusField.setText(Messages.getInstance().getString(messageKey));
	}
	
	/**
	 * Shows the passed message on the error status field of the dialog.
	 * Errors are displayed in red color with red icon.
	 * 
	 * @param messageKey The Message key to be displayed
	 */
	private void showError(String messageKey) {
		// Red icon with red text marks errors; info and success keep black text and differ only by
		// icon.
		statusIcon.setIcon(redIcon);
		statusField.setForeground(Color.RED);
		statusField.setText(Messages.getInstance().getString(messageKey));
	}
	
	/**
	 * Shows the passed message on the success status field of the dialog.
	 * Success-Messages are displayed in black color with green icon.
	 * 
	 * @param messageKey The Message key to be displayed
	 */
	private void showSuccess(String messageKey) {
		statusIcon.setIcon(greenIcon);
		statusField.setForeground(Color.BLACK);
		statusField.setText(Messages.getInstance().getString(messageKey));
	}
	
	/**
	 * Shows message of an server error. Servererrors are displayed in red
	 * color with red icon.
	 * 
	 * @param messageKey The Message key to be displayed
	 */
	private void showServerError(String messageKey) {
		showError(messageKey);
	}
	
	/**
	 * Shows message of a local validation error. Validation errors are displayed
	 * in red color with red icon.
	 * 
	 * @param messageKey The Message key to be displayed
	 */
	private void showValidationError(String messageKey) {
		showError(messageKey);
	}
	
	/**
	 * Validates all inputs and fills a settings-object with the validated data.
	 * 
	 * @param settings An Empty {@link WSEmailControlSettings settings-object}
	 *                 that will be filled in case of validation success.
	 * @return <code>true</code> in case of validation success, otherwise <code>false</code>.
	 */
	private boolean fillSettings(WSEmailControlSettings settings) {
		// Fields are checked in screen order and the first bad one stops validation, gets focus
		// and has its text selected. The settings object may then be partly filled.
		int num = 0;
		
		// Build settings object and validate data
		
		settings.serverIPAddress = serverAddressField.getText();
		
		try {
			num = Integer.parseInt(serverPortField.getText());
			// Port must be positive; zero and negative values are rejected like non-numeric input.
			// No upper bound is checked.
			if (num <= 0) {
				showValidationError("text.emailcontrol_server_setup_dialog.invalid_port_number");
				serverPortField.requestFocusInWindow();
				serverPortField.selectAll();
				return false;
			}
			settings.serverPortNumber = num;
		}
		catch (NumberFormatException e) {
			showValidationError("text.emailcontrol_server_setup_dialog.invalid_port_number");
			serverPortField.requestFocusInWindow();
			serverPortField.selectAll();
			return false;
		}
		
		settings.pop3Username = usernameField.getText();
		settings.pop3Password = passwordField.getText();
		
		try {
			// Stores the address in the form Address.parse gives back rather than the raw field
			// text.
			settings.emailAddress = Address.parse(emailAddressField.getText()).getAddress();
		}
		catch (AddressException e) {
			showValidationError("text.emailcontrol_server_setup_dialog.invalid_email_address");
			emailAddressField.requestFocusInWindow();
			emailAddressField.selectAll();
			return false;
		}
		
		try {
			num = Integer.parseInt(pollIntervalField.getText());
			// Unlike the port, a poll interval of 0 is accepted; only negative values are
			// rejected.
			if (num < 0) {
				showValidationError("text.emailcontrol_server_setup_dialog.invalid_poll_interval");
				pollIntervalField.requestFocusInWindow();
				pollIntervalField.selectAll();
				return false;
			}
			settings.pollInterval = num;
		}
		catch (NumberFormatException e) {
			showValidationError("text.emailcontrol_server_setup_dialog.invalid_poll_interval");
			pollIntervalField.requestFocusInWindow();
			pollIntervalField.selectAll();
			return false;
		}
		
		settings.removeEmailsAfterUsage = removeEmailsCheckBox.isSelected();
		
		return true;
	}
	
	/**
	 * Saves all settings to be able to use the UTCS System over e-mail-control
	 * messages.
	 * 
	 * @return <code>true</code> in case of submitting success, otherwise <code>false</code>.
	 */
	private boolean submitSettings() {
		WSEmailControlSettings settings = new WSEmailControlSettings();
		if (!fillSettings(settings)) {
			return false;
		}
		
		// A false return from the server is reported as a connection problem, not as invalid
		// settings.
		boolean stored;
		try {
			stored = service.setEmailControlSettings(settings);
		}
		catch (RuntimeException e) {
			stored = false;
		}
		if (!stored) {
			showServerError("text.emailcontrol_server_setup_dialog.no_connection_to_server");
			return false;
		}
		
		showSuccess("text.emailcontrol_server_setup_dialog.submition_successfull");
		return true;
	}
	
	/**
	 * Runs {@link #submitSettings()} in a background thread.
	 * Closes the dialog after successfull submitting.
	 */
	private void submitInBackground() {
		// Controls stay disabled while the background thread runs, so a second submit or test
		// cannot start.
		setControlsEnabled(false);
		new Thread() {
			@Override
			public void run() {
				// Runs off the event thread, so the server call does not freeze the UI; the
				// status-field updates are made from this thread too.
				if (submitSettingsSync(EmailControlSettingsDialog.this)) {
					try {
						// Waits one second so the success message is visible before the dialog
						// closes. An interrupt only shortens the wait.
						Thread.sleep(1000);
					}
					catch (InterruptedException e) { }
					
					dispose();
				}
				else {
					// Re-enables controls only on failure; on success the dialog is disposed
					// instead.
					setControlsEnabledFor(EmailControlSettingsDialog.this, true);
				}
			}
		}.start();
	}
	
	/**
	 * Runs a test connection to the POP3 server.
	 */
	private void testConnectionInBackground() {
		setControlsEnabled(false);
		// The wait cursor is reset at the end of run on every path that returns normally.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new Thread() {
			@Override
			public void run() {
				try {
				WSEmailControlSettings settings = new WSEmailControlSettings();
				// Invalid input skips the server call; the validation error stays shown and the
				// controls come back on.
				if (fillSettingsFor(EmailControlSettingsDialog.this, settings)) {
					showInfoFor(EmailControlSettingsDialog.this, "text.emailcontrol_server_setup_dialog.connecting_to_server");
					
					WSEmailControlConnectionStatus status = getService(EmailControlSettingsDialog.this).testSettingsNow(settings);
					
					// Checks are in priority order; if no flag is set, the "connecting" info
					// message stays shown.
					if (status.lastConnectionAttemptSucceeded) {
						showSuccessFor(EmailControlSettingsDialog.this, "text.emailcontrol_server_setup_dialog.connection_successfull");
					}
					else if (status.attemptFailedDueToAuthentication) {
						showErrorFor(EmailControlSettingsDialog.this, "text.emailcontrol_server_setup_dialog.authentication_error");
					}
					else if (status.attemptFailedDueToNetworkProblems) {
						showErrorFor(EmailControlSettingsDialog.this, "text.emailcontrol_server_setup_dialog.network_error");
					}
					else if (status.attemptFailedDueToInvalidSettings) {
						showErrorFor(EmailControlSettingsDialog.this, "text.emailcontrol_server_setup_dialog.invalid_settings");
					}
				}
				}
				finally {
					setControlsEnabledFor(EmailControlSettingsDialog.this, true);
					setCursor(Cursor.getDefaultCursor());
				}
			}
		}.start();
	}
	
	
	/**
	 * Static pass-throughs let the anonymous listener and thread classes reach private members via
	 * the dialog instance.
	 */
	static void runSubmit(EmailControlSettingsDialog emailControlSettingsDialog) {
		emailControlSettingsDialog.submitInBackground();
	}

	static void runTest(EmailControlSettingsDialog emailControlSettingsDialog) {
		emailControlSettingsDialog.testConnectionInBackground();
	}

	static boolean submitSettingsSync(EmailControlSettingsDialog emailControlSettingsDialog) {
		return emailControlSettingsDialog.submitSettings();
	}

	static void setControlsEnabledFor(EmailControlSettingsDialog emailControlSettingsDialog, boolean b) {
		emailControlSettingsDialog.setControlsEnabled(b);
	}

	static boolean fillSettingsFor(EmailControlSettingsDialog emailControlSettingsDialog, WSEmailControlSettings settings) {
		return emailControlSettingsDialog.fillSettings(settings);
	}

	static void showInfoFor(EmailControlSettingsDialog emailControlSettingsDialog, String string) {
		emailControlSettingsDialog.showInfo(string);
	}

	static ConfigurationService getService(EmailControlSettingsDialog emailControlSettingsDialog) {
		return emailControlSettingsDialog.service;
	}

	static void showSuccessFor(EmailControlSettingsDialog emailControlSettingsDialog, String string) {
		emailControlSettingsDialog.showSuccess(string);
	}

	static void showErrorFor(EmailControlSettingsDialog emailControlSettingsDialog, String string) {
		emailControlSettingsDialog.showError(string);
	}
}
