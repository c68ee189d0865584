/*
 * An administrator dialog for viewing and editing the server's POP3 mail-fetching settings. On
 * each show() it gets a ConfigurationService from ConnectionManager and fills the form from the
 * server's current settings, or shows a connection error. The test and submit buttons disable the
 * form and run their work on a new thread. Both threads call readFormInto to validate the form and
 * copy it into a fresh WSEmailControlSettings, then call through the shared service field. Results
 * appear in one status text area and a traffic-light icon, through showInfo, showError and
 * showSuccess. The close button disposes the dialog directly.
 */
package com.welvibex.utcsclient.administrator.emailsettings;

import com.welvibex.mail.EmailAddress;
import com.welvibex.mail.InvalidAddressException;
import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSEmailControlSettings;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.UndeclaredThrowableException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class EmailSettingsDialog extends BaseDialog {

	/**
	 * Reassigned on every show(); submitSettings and TestThread call through it, so they depend on
	 * show() having run first.
	 */
	ConfigurationService service;
	
	private JTextField pollIntervalField;
	private JTextField portField;
	private JTextField passwordField;
	private JTextField serverField;
	private JCheckBox sslCheckBox;
	private JTextField usernameField;
	private JCheckBox removeEmailsCheckBox;
	private JTextField emailField;
	private JTextComponent statusField;
	/**
	 * The three icons share statusLabel: yellow for idle or info, red for errors, green for
	 * success.
	 */
	private ImageIcon redIcon = ComponentFactory.loadIcon("icon_trafficlight_red.png");
	private ImageIcon yellowIcon = ComponentFactory.loadIcon("icon_trafficlight_yellow.png");
	private ImageIcon greenIcon = ComponentFactory.loadIcon("icon_trafficlight_green.png");
	private JLabel statusLabel = new JLabel(yellowIcon);
	private JButton submitButton;
	private JButton testButton;
	
	/**
	 * buildUi must run before pack() so the packed size covers every row and button.
	 */
	public EmailSettingsDialog(Frame owner) {
		super(owner);
		buildUi();
		this.pack();
	}

	/**
	 * Fetches the service and refills the form each time the dialog opens, before the window
	 * becomes visible; an InvokeException from getting the service clears the form and shows the
	 * no-connection message instead.
	 */
	@Override
	public void show() {
		try {
			service = ConnectionManager.getInstance().getConfigurationService();	
			populateFields();
			setFieldsEnabled(true);
		}
		catch (InvokeException e) {
			showConnectionFailure();
		}
		super.show();
	}
	
	private void showConnectionFailure() {
		showConnectionError("text.emailcontrol_server_setup_dialog.no_connection_to_server");
		clearFields();
		setFieldsEnabled(false);
	}
	
	/**
	 * Copies the server's settings into the form, turning null strings into empty text and numbers
	 * into decimal text, e.g. port 110 becomes "110". An UndeclaredThrowableException from the
	 * fetch ends in the connection-failure state and returns before any field is filled.
	 */
	private void populateFields() {
		// Fetch settings from server
		WSEmailControlSettings settings = null;
		try {
			settings = service.getEmailControlSettings();
		}
		catch (UndeclaredThrowableException ute) {
			showConnectionFailure();
			return; 
		}			

		// Populate dialog with them
		String ipAddress = settings.serverIPAddress;
		serverField.setText(ipAddress == null ? "" : ipAddress);
		// Caret at 0 so a value longer than the field shows its start, not its end.
		serverField.setCaretPosition(0);
		
		int portNumber = settings.serverPortNumber;
		portField.setText(Integer.toString(portNumber));
		portField.setCaretPosition(0);
		
		String username = settings.pop3Username;
		usernameField.setText(username == null ? "" : username);
		usernameField.setCaretPosition(0);

		String password = settings.pop3Password;
		passwordField.setText(password == null ? "" : password);
		passwordField.setCaretPosition(0);	
		
		String emailAddress = settings.emailAddress;
		emailField.setText(emailAddress == null ? "" : emailAddress);
		emailField.setCaretPosition(0);
		
		int pollInterval = settings.pollInterval;
		pollIntervalField.setText(Integer.toString(pollInterval));
		pollIntervalField.setCaretPosition(0);
		
		boolean removeEmails = settings.removeEmailsAfterUsage;
		removeEmailsCheckBox.setSelected(removeEmails);

		sslCheckBox.setSelected(settings.ssl);
		
		// Clear status
		statusLabel.setIcon(yellowIcon);
		statusField.setText("");
	}
	
	private void showNoFetcherError() {
		showConnectionError("text.emailcontrol_server_setup_dialog.no_email_fetcher_module_running");
		clearFields();
		setFieldsEnabled(false);		
	}
	
	/**
	 * Switches the text fields, the remove-emails check box and the test and submit buttons
	 * together; the close button is not touched. The start*Thread methods call this with false,
	 * and the threads call it with true when they finish.
	 */
	void setFieldsEnabled(boolean aValue) {
		removeEmailsCheckBox.setEnabled(aValue);
		emailField.setEnabled(aValue);
	
		passwordField.setEnabled(aValue);
		pollIntervalField.setEnabled(aValue);
		serverField.setEnabled(aValue);
		portField.setEnabled(aValue);
		usernameField.setEnabled(aValue);
		submitButton.setEnabled(aValue);
		testButton.setEnabled(aValue);
	}
	
	/**
	 * Empties the text fields only; both check boxes keep their state.
	 */
	private void clearFields() {
		emailField.setText("");
		passwordField.setText("");
		pollIntervalField.setText("");
		serverField.setText("");
		portField.setText("");
		usernameField.setText("");	
	}
	
	private void buildUi() {
		setTitle("text.emailcontrol_server_setup_dialog.title");
		setHeader("text.emailcontrol_server_setup_dialog.description", "icon_mail_controlled.gif");		
		
		// Create content holder
		Box content = Box.createVerticalBox();
		addContent(content);

		// create pop3 boxes
		FormPanel pop3Box = new FormPanel();
		pop3Box.setTitledBorder("text.emailcontrol_server_setup_dialog.pop3_server_settings");
		
		serverField = ComponentFactory.createTextField(20);
		pop3Box.addLabeledRow("text.emailcontrol_server_setup_dialog.server_address", serverField);
		
		portField = ComponentFactory.createTextField(3);
		pop3Box.addLabeledRow("text.emailcontrol_server_setup_dialog.server_port", portField);	
	
		sslCheckBox = ComponentFactory.createCheckBox();
		pop3Box.addLabeledRow("text.emailcontrol_server_setup_dialog.use_ssl", sslCheckBox);	
		
		usernameField = ComponentFactory.createTextField(10);
		pop3Box.addLabeledRow("text.emailcontrol_server_setup_dialog.username", usernameField);
		
		passwordField = ComponentFactory.createPasswordField(10);
		pop3Box.addLabeledRow("text.emailcontrol_server_setup_dialog.password", passwordField);	
		
		emailField = ComponentFactory.createTextField(20);
		pop3Box.addLabeledRow("text.emailcontrol_server_setup_dialog.email_address", emailField);
		
		content.add( pop3Box );
		
		// Create fetcher boxes
		FormPanel fetcherSettingsBox = new FormPanel();
		fetcherSettingsBox.setTitledBorder("text.emailcontrol_server_setup_dialog.fetcher_settings");

		pollIntervalField = ComponentFactory.createTextField(3);
		fetcherSettingsBox.addLabeledRow("text.emailcontrol_server_setup_dialog.poll_interval", pollIntervalField);
		
		removeEmailsCheckBox = ComponentFactory.createCheckBox("");
		fetcherSettingsBox.addLabeledRow("text.emailcontrol_server_setup_dialog.remove_emails", removeEmailsCheckBox);
		
		statusField = ComponentFactory.createTextArea("", 2, 20);
		statusField.setFont(AppTheme.SMALL_BASE_FONT);
		fetcherSettingsBox.addLabeledRow("text.emailcontrol_server_setup_dialog.fetcher_status", statusField);
		
		// Create layered pane with traffic symbol
		JLayeredPane layeredPane = new JLayeredPane();
		layeredPane.add(fetcherSettingsBox, new Integer(10));

		layeredPane.add(statusLabel, new Integer(20));

		Dimension size = fetcherSettingsBox.getPreferredSize();
		layeredPane.setPreferredSize(size);
		fetcherSettingsBox.setBounds(0, 0, size.width, size.height);

		statusLabel.setBounds(0, 0, yellowIcon.getIconWidth(), yellowIcon.getIconHeight());
		// Puts the light 10 px from the right edge, centred vertically: for a 300x120 panel and a
		// 32x32 icon, x = 300 - 32 - 10 = 258 and y = (120 - 32) / 2 = 44.
		statusLabel.setLocation(size.width - yellowIcon.getIconWidth() - 10, (size.height - yellowIcon.getIconHeight()) / 2);
		content.add(layeredPane);

		// Create buttons
		JButton closeButton = ComponentFactory.createButton("gtext.close");
		// Close disposes at once, while test and submit go through startTestThread and
		// startSubmitThread so their server calls run on a new thread.
		closeButton.addActionListener(new CancelListener(this));

		submitButton = ComponentFactory.createButton("gtext.submit");
		submitButton.addActionListener(new SubmitListener(this));

		testButton = ComponentFactory.createButton("text.emailcontrol_server_setup_dialog.test_settings");
		testButton.addActionListener(new TestListener(this));			 

		addButton( testButton );
		addButton( submitButton );
		addButton( closeButton );
	}
	
	/**
	 * The argument is a resource key, resolved through ResourceManager; info shows black text with
	 * the yellow light, error red text with the red light, and success black text with the green
	 * light.
	 */
	void showInfo(String fieldName) {
		statusLabel.setIcon(yellowIcon);
		statusField.setForeground(Color.BLACK);
		String msgkey = ResourceManager.getInstance().getText(fieldName);
		statusField.setText(msgkey);
	}
	
	void showError(String fieldName) {
		statusLabel.setIcon(redIcon);		
		statusField.setForeground(Color.RED);
		String msgkey = ResourceManager.getInstance().getText(fieldName);
		statusField.setText(msgkey);
	}
	
	final void showSuccess(String fieldName) {
		statusLabel.setIcon(greenIcon);
		statusField.setForeground(Color.BLACK);
		String msgkey = ResourceManager.getInstance().getText(fieldName);
		statusField.setText(msgkey);
	}
	
	private void showConnectionError(String fieldName) {
		showError(fieldName);
	}
	
	private void showValidationError(String fieldName) {
		showError(fieldName);
	}
	
	/**
	 * Checks the fields in form order and writes each one into settings as it goes. The first
	 * invalid field shows an error, gets focus with its text selected, and makes the method return
	 * false, leaving settings partly filled. Callers pass a new object each time, so a partial
	 * fill is dropped.
	 */
	boolean readFormInto(WSEmailControlSettings settings) {
		// Server address is taken as entered
		String ipAddress = serverField.getText().trim();
		settings.serverIPAddress = ipAddress;
		
		// Check port number
		try {
			// parseInt does not trim, so " 110" fails with NumberFormatException; "0" or "-5" fail
			// the check below; "110" is stored.
			int port = Integer.parseInt(portField.getText());
			if (port <= 0) {
				showValidationError("text.emailcontrol_server_setup_dialog.invalid_port_number");
				portField.requestFocusInWindow();
				portField.selectAll();
				return false;				
			}
			settings.serverPortNumber = port;
		}
		catch (NumberFormatException ex) {
			showValidationError("text.emailcontrol_server_setup_dialog.invalid_port_number");
			portField.requestFocusInWindow();
			portField.selectAll();
			return false;				
		}		
		settings.pop3Username = usernameField.getText();
		settings.pop3Password = passwordField.getText();
		
		// Check email address
		try {
			// The stored value is the parsed address's getAddress(), not the raw field text.
			EmailAddress emailAddress = EmailAddress.parse(emailField.getText());
			settings.emailAddress = emailAddress.getAddress();
		}
		catch (InvalidAddressException ex) {
			showValidationError("text.emailcontrol_server_setup_dialog.invalid_email_address");
			emailField.requestFocusInWindow();
			emailField.selectAll();
			return false;				
		}
		
		// Check poll interval
		try {
			// Unlike the port, zero is accepted here: "0" passes and "-1" is rejected.
			int pollInterval = Integer.parseInt(pollIntervalField.getText());
			if (pollInterval < 0) {
				showValidationError("text.emailcontrol_server_setup_dialog.invalid_poll_interval");
				pollIntervalField.requestFocusInWindow();
				pollIntervalField.selectAll();
				return false;
			}
			settings.pollInterval = pollInterval;
		}
		catch (NumberFormatException ex) {
			showValidationError("text.emailcontrol_server_setup_dialog.invalid_poll_interval");
			pollIntervalField.requestFocusInWindow();
			pollIntervalField.selectAll();
			return false;
		}
		settings.removeEmailsAfterUsage = removeEmailsCheckBox.isSelected();
		settings.ssl = sslCheckBox.isSelected();
		return true;
	}
	
	/**
	 * Called from SubmitThread. If validation fails it returns false without contacting the
	 * server, because readFormInto has already shown the error. A RuntimeException from the call
	 * and a false reply both show the no-connection message, so true means only that the server
	 * returned true.
	 */
	final boolean submitSettings() {
		// Read the settings from the form
		WSEmailControlSettings settings = new WSEmailControlSettings();
		if (readFormInto(settings) == false)
			return false;		
		
		// Submit settings to server
		boolean stored;
		try {
			stored = service.setEmailControlSettings(settings);
		}
		catch (RuntimeException e) {
			stored = false;
		}
		if (stored) {
			showSuccess("text.emailcontrol_server_setup_dialog.submition_successfull");
			return true;
		}
		else {
			showConnectionError("text.emailcontrol_server_setup_dialog.no_connection_to_server");
			return false;
		}
	}
	
	/**
	 * Fields are disabled before the thread starts, so the submit button cannot start a second
	 * submit while one runs; SubmitThread re-enables them on failure, or disposes the dialog after
	 * a one-second pause on success.
	 */
	final void startSubmitThread() {
		setFieldsEnabled(false);		
		new SubmitThread(this).start();		
	}
	
	/**
	 * Also sets the wait cursor; TestThread's finally block re-enables the fields and restores the
	 * default cursor on every path.
	 */
	final void startTestThread() {		
		setFieldsEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		new TestThread(this).start();		
	}
}
