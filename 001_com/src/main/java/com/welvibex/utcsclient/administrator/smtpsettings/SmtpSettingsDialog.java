/*
 * Dialog for editing the server's SMTP settings, sending a test message and choosing low-battery
 * notifications. show clears the form and starts FetchSettingsThread to fill it, while the
 * listener classes keep the submit and test buttons in step with the fields. submit and
 * TestButtonListener check the port and then start SubmitSettingsThread or TestSmtpThread. These
 * threads read the package-private fields directly and report through showInfo, showProgress and
 * showError, which set a green, yellow or red light and a localized status text.
 */
package com.welvibex.utcsclient.administrator.smtpsettings;

import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSSMTPSettings;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class SmtpSettingsDialog extends BaseDialog {
	
	/**
	 * Enabled while a hostname is present; some listeners also require a valid low-battery
	 * recipient.
	 */
	protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
	
	protected final JButton testButton = ComponentFactory.createButton(
		"text.notification_server_setup_dialog.test_button");
	
	final JTextField hostnameField = ComponentFactory.createTextField(20);
	final JTextField portField = ComponentFactory.createTextField(20);
	final JTextField usernameField = ComponentFactory.createTextField(20);
	final JPasswordField passwordField = ComponentFactory.createPasswordField(20);
	/**
	 * May hold several recipients separated by semicolons. Its text is stored in the brand
	 * preferences under "e-mail test address" and restored by FetchSettingsThread.
	 */
	final JTextField testAddressField = ComponentFactory.createTextField(20);
	
	private final ImageIcon redIcon = ComponentFactory.loadIcon(
			"icon_trafficlight_red.png");
	private final ImageIcon yellowIcon = ComponentFactory.loadIcon(
			"icon_trafficlight_yellow.png");
	private final ImageIcon greenIcon = ComponentFactory.loadIcon(
			"icon_trafficlight_green.png");


	private final JLabel statusIcon = new JLabel(yellowIcon);
	private final JTextArea statusArea = ComponentFactory.createTextArea(" ", 2, 25);
	
	/**
	 * One shared message object: TestButtonListener overwrites its sender and recipient before
	 * each test, and TestSmtpThread sends it.
	 */
	final WSNotificationMessage testMessage = new WSNotificationMessage(
			NotificationType.EMAIL.toString(),
			ResourceManager.getInstance().getText(
				"text.notification_server_setup_dialog.msg_subject"),
			ResourceManager.getInstance().getText(
				"text.notification_server_setup_dialog.msg_body"),
			null, null);

	final JCheckBox sslBox = ComponentFactory.createCheckBox();
	final JCheckBox lowBatteryBox = ComponentFactory.createCheckBox();
	final JTextField lowBatteryRecipientField = ComponentFactory.createTextField(20);
	
	/**
	 * Holds the latest test run. A new test or closing the dialog interrupts it, and
	 * TestSmtpThread then leaves the dialog untouched when its call returns.
	 */
	Thread testThread;

	public SmtpSettingsDialog(final Frame owner) {
		super(owner);
		// A layout failure is only printed, so the dialog is still constructed.
		try {
			buildLayout();
			pack();
		}
		catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		// The form is cleared and the buttons disabled before the fetch thread starts, so the
		// fetched values are not wiped afterwards and nothing can be sent until they arrive.
		showProgress("text.notification_setup_dialog.fetching_settings");
		hostnameField.setText("");
		portField.setText("");
		usernameField.setText("");
		passwordField.setText("");
		testAddressField.setText("");
		submitButton.setEnabled(false);
		testButton.setEnabled(false);
		sslBox.setSelected(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new FetchSettingsThread(this, "Fetching SMTP-settings-thread").start();
		super.show();
	}

	/**
	 * Called by TestSmtpThread after a test ends; it also drops the wait cursor that the test
	 * listener set.
	 */
	final void updateButtons() {
		submitButton.setEnabled(hasHostname());
		testButton.setEnabled(isTestValid());
		setCursor(Cursor.getDefaultCursor());
	}

	private void buildLayout() {
		setTitle("text.notification_server_setup_dialog.server_settings");
		setHeader("text.notification_server_setup_dialog.desc", "icon_toolbar_mail.gif");
		
		final FormPanel p = new FormPanel();
		p.setTitledBorder("text.notification_server_setup_dialog.server_settings");
		p.addLabeledRow("text.notification_server_setup_dialog.hostname", hostnameField);
		p.addLabeledRow("text.notification_server_setup_dialog.hostport", portField);
		p.addLabeledRow("text.notification_server_setup_dialog.username", usernameField);
		p.addLabeledRow("text.notification_server_setup_dialog.password", passwordField);
		p.addLabeledRow("text.notification_server_setup_dialog.enable_ssl", sslBox);
		
		final FormPanel tp = new FormPanel();
		tp.setTitledBorder("text.notification_server_setup_dialog.server_settings");
		tp.addThreeColumnRow("text.notification_server_setup_dialog.testaddress",
			testAddressField, statusIcon);
		tp.addLabeledRow("text.notification_server_setup_dialog.status", statusArea);
		
		final FormPanel lp = new FormPanel();
		lp.setTitledBorder("text.notification_server_setup_dialog.send_low_battery_notification_pane");
		lp.addLabeledRow(
				"text.notification_server_setup_dialog.send_low_battery_notification_checkbox",
				lowBatteryBox);
		lp.addLabeledRow(
				"text.notification_server_setup_dialog.send_low_battery_notification_email",
				lowBatteryRecipientField);
		
		// Stacks the server settings, low-battery options and test panel from top to bottom.
		final JPanel outer = new JPanel();
		outer.setLayout(new BoxLayout(outer, BoxLayout.Y_AXIS));
		outer.add(p);
		outer.add(lp);
		outer.add(tp);
		
		addContent(outer);
		addButton(testButton);
		addButton(submitButton);
		addCancelButton();

		submitButton.addActionListener(new SubmitListener(this));
		// The low-battery box gets this action listener for the recipient field's enabled state
		// and, below, a change listener for the buttons.
		lowBatteryBox.addActionListener(new LowBatteryToggleListener(this));
		testButton.addActionListener(new TestButtonListener(this));
		
		// One listener serves these four fields. The port field has none, since the port is only
		// checked when submitting or testing.
		final FieldKeyListener keyListener = new FieldKeyListener(this);
		hostnameField.addKeyListener(keyListener);
		usernameField.addKeyListener(keyListener);
		passwordField.addKeyListener(keyListener);
		testAddressField.addKeyListener(keyListener);
		lowBatteryRecipientField.addKeyListener(new LowBatteryKeyListener(this));

		lowBatteryBox.addChangeListener(new LowBatteryChangeListener(this));
	}
	
	protected void saveTestAddress() {
		ResourceManager.getInstance().getBrandPrefs().put("e-mail test address",
				testAddressField.getText());
	}
	
	void updateLowBatteryField() {
		if (lowBatteryBox.isSelected()) {
			lowBatteryRecipientField.enable();
		}
		else {
			lowBatteryRecipientField.disable();
		}
	}
	
	/**
	 * The port check only shows an error. A bad port leaves port at -1, so the range test below
	 * is what actually stops the submit.
	 */
	void submit() {
		// For "25" the port is 25 and the send proceeds; "70000" parses but fails the range test;
		// "abc" leaves -1.
		final String portStr = portField.getText().trim();
		int port = -1;
		try {
			port = Integer.parseInt(portStr);
		}
		catch (final NumberFormatException ex) {
			showError("text.notification_setup_dialog.invalid_portnumber");
		}
		
		// With low-battery notification on, an invalid recipient stops the submit.
		if (lowBatteryBox.isSelected() && !isValidEmail(lowBatteryRecipientField.getText())) {
			showError("text.notification_setup_dialog.invalid_address");
			return;
		}
		
		if (port < 0 || port >= 65536) {
			showError("text.notification_setup_dialog.invalid_portnumber");
		}
		else {
			// The whole dialog stays disabled until SubmitSettingsThread finishes and re-enables
			// it.
			setEnabled(false);
			submitButton.setEnabled(false);
			testButton.setEnabled(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			showProgress("text.notification_setup_dialog.sending_settings");
			new SubmitSettingsThread(this, "Submit settings", port).start();
		}
	}
	
	@Override
	public boolean canClose() {
		if (testThread != null)
			testThread.interrupt();
		setCursor(Cursor.getDefaultCursor());
		return true;
	}

	/**
	 * The three status methods differ only in light and text colour. msg is a resource key looked
	 * up by ResourceManager.
	 */
	protected void showInfo(final String msg) {
		statusIcon.setIcon(greenIcon);
		statusArea.setForeground(Color.black);
		statusArea.setText(ResourceManager.getInstance().getText(msg));
	}
	
	protected void showProgress(final String msg) {
		statusIcon.setIcon(yellowIcon);
		statusArea.setForeground(Color.black);
		statusArea.setText(ResourceManager.getInstance().getText(msg));
	}

	protected void showError(final String msg) {
		statusIcon.setIcon(redIcon);
		statusArea.setForeground(Color.red);
		statusArea.setText(ResourceManager.getInstance().getText(msg));
	}
	
	final boolean hasHostname() {
		// Length alone decides; the text is not trimmed here.
		return hostnameField.getText().length() > 0;
	}
	
	final boolean isTestValid() {
		// can send to multiple recipients.
		boolean isValid = true;
		if (testAddressField.getText().length() > 0) {
			final String text = testAddressField.getText();
			final StringTokenizer st = new StringTokenizer(text, ";");
			while (st.hasMoreElements()) {
				isValid &= isValidEmail((String) st.nextElement());
			}
		}
		boolean valid;
		// Testing also needs a non-empty test address and a hostname, plus a valid recipient while
		// low-battery notification is checked.
		if (lowBatteryBox.isSelected()) {
			valid = isValid
				&& testAddressField.getText().length() > 0
				&& hasHostname()
				&& isValidEmail(lowBatteryRecipientField.getText());
		}
		else {
			valid = isValid
				&& testAddressField.getText().length() > 0
				&& hasHostname();
		}
		return valid;
	}
	
	final boolean isValidEmail(final String email) {
		final String validEmailRegexp = "^[\\w-+%\\.]+@([\\w-]+\\.)+[\\w]{2,4}$";
		final Pattern pattern = Pattern.compile(validEmailRegexp);
		final Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	// just a small test of this class.
	// if no exception is thrown the class should be working fine.
	public static void main(final String args[]) {
		// Brand and locale are set first so that the dialog's resource lookups resolve.
		ResourceManager.getInstance().setBrand("administrator", "LK");
		ResourceManager.getInstance().setLocale("en", "GB");
		@SuppressWarnings("unused")
		Frame f = new Frame();
		SmtpSettingsDialog d = new SmtpSettingsDialog(f);
		@SuppressWarnings("unused")
		WSSMTPSettings s = new WSSMTPSettings();
		d.show();
	}
	
}
