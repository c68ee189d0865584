package com.welvibex.utcsclient.administrator.smsmodem;

import com.welvibex.utcs.webservice.WSSMSModemSettings;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.PhoneNumberPicker;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for setting up the number to send text messages to when system powered
 * up or down.
 */
public final class SmsModemSetupDialog extends BaseDialog {

	/** Button to activate sending of settings. */
	protected final JButton submitButton =
		ComponentFactory.createButton("gtext.submit");

	/** Text for powerdown message. */
	final JTextArea powerdownText = ComponentFactory.createTextArea(2, 30);
	/** Text for powerup message. */
	final JTextArea powerupText = ComponentFactory.createTextArea(2, 30);
	/** Text for status information to user. */
	private final JTextArea statusText =
		ComponentFactory.createTextArea(" ", 2, 25);
	/** Selecting picker for phone number. */
	PhoneNumberPicker phoneSelector = new PhoneNumberPicker();
	/** Checkbox for enabling stand-alone mode. */
	final JCheckBox standAloneCheckBox = ComponentFactory.createCheckBox();
	/** Checkbox for enabling / disabling SMS relaying. */
	final JCheckBox relaySmsCheckBox = ComponentFactory.createCheckBox();
	/** Checkbox for enabling / disabling low battery notification. */
	final JCheckBox lowBatteryCheckBox = ComponentFactory.createCheckBox();
	/** Languages on our modem. */
	private final String[] languages = {
		ResourceManager.getInstance().getText("gtext.dk"),
		ResourceManager.getInstance().getText("gtext.en")};
	/** Combo box for selecting new language. */
	private final JComboBox languageCombo =
		ComponentFactory.createComboBox(languages);
	/** Thread for fetching SMS-settings. */
	Thread fetchThread;

	/**
	 * Public constructor.
	 * @param parent owner frame.
	 */
	public SmsModemSetupDialog(Frame parent) {
		super(parent);
		try {
			buildLayout();
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows dialog, and starts loading of data from server via a separate
	 * thread.
	 */
	@Override
	public void show() {
		// The fields are cleared and the submit button disabled before the fetch thread starts, so
		// stale text from an earlier opening cannot be submitted while new settings load; the
		// thread re-enables the button when it finishes, whether or not the fetch succeeded.
		showProgress("text.notification_setup_dialog.fetching_settings");
		powerdownText.setText("");
		powerdownText.setLineWrap(true);
		powerupText.setText("");
		powerupText.setLineWrap(true);
		this.submitButton.setEnabled(false);
		phoneSelector.clearSelection();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The fetch runs off the event thread so the dialog can open while the server answers. The
		// thread is not stored in fetchThread, so canClose has nothing to interrupt.
		new SmsSettingsFetchThread(this, "Fetching SMS-settings-thread").start();
		// Called last because a modal dialog blocks here until it is closed.
		super.show();
	}

	/**
	 * Builds dialog layout.
	 */
	private void buildLayout() {
		this.setTitle("text.sms_modem_setup_dialog.sms_modem_settings");
		this.setHeader(
			"text.sms_modem_setup_dialog.desc",
			"icon_toolbar_sms.gif");

		phoneSelector.setEnabled(true);
		JScrollPane powerdown = new JScrollPane(powerdownText);
		JScrollPane powerup = new JScrollPane(powerupText);

		FormPanel panelConfig = new FormPanel();
		panelConfig.setTitledBorder("text.sms_modem_setup_dialog.sms_modem_configuration");

		panelConfig.addLabeledRow(
			"text.sms_modem_setup_dialog.powerdown_recipient",
			phoneSelector.getPanel());
		panelConfig.addLabeledRow(
			"text.sms_modem_setup_dialog.powerup_text",
			powerup);
		panelConfig.addLabeledRow(
			"text.sms_modem_setup_dialog.powerdown_text",
			powerdown);
		panelConfig.addLabeledRow(
			"text.sms_modem_setup_dialog.relay_sms",
			relaySmsCheckBox);
		panelConfig.addLabeledRow(
			"text.sms_modem_setup_dialog.send_low_battery_notification_checkbox",
			lowBatteryCheckBox);

		FormPanel panelMode = new FormPanel();
		panelMode.setTitledBorder("text.sms_modem_setup_dialog.sms_modem_mode");
		panelMode.addLabeledRow(
			"text.sms_modem_setup_dialog.stand_alone_mode",
			standAloneCheckBox);

		JPanel panel = new JPanel();
		BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(layout);
		panel.add(panelConfig);
		panel.add(panelMode);
		this.addContent(panel);

		this.addButton(submitButton);
		this.addCancelButton();

		this.submitButton.addActionListener(new SubmitButtonListener(this));

		// register self for input changes
		FieldChangeListener listener = new FieldChangeListener(this);
		// register for model changes
		StandAloneCheckListener coverage = new StandAloneCheckListener(this);
		// Registered on the picker, but its handler does nothing, so picking a number never
		// changes the submit button state.
		NoOpMouseListener mouseListener = new NoOpMouseListener(this);

		powerdownText.addKeyListener(listener);
		powerupText.addKeyListener(listener);
		phoneSelector.setListener(mouseListener);
		// Stand-alone confirmation is tied to mouse release only, so toggling the box by keyboard
		// skips the confirmation dialog.
		standAloneCheckBox.addMouseListener(coverage);
	}

	/**
	 * Called on internal changes.
	 * 
	 * @return true if possible to submit settings.
	 */
	final boolean updateSubmitEnabled() {
		// The button is enabled only when both message texts are at most 60 characters; for
		// example, 61 characters in either field disables it. Length is measured before trimming.
		boolean enabled = 0 != 0;
		if (powerupText.getText().length() <= 60
			&& powerdownText.getText().length() <= 60) {
			enabled = true;
		}
		submitButton.setEnabled(enabled);
		return enabled;
	}

	/**
	 * Submits to server in separate thread.
	 */
	void submit() {
		// With no phone number chosen, the user must confirm with the first option (index 0)
		// before anything is sent.
		boolean send = phoneSelector.hasSelection();
		if (!send) {
			send = MessageDialog.askOkCancel(
				this,
				"text.sms_modem_setup_dialog.no_phone_number_selected_title",
				"text.sms_modem_setup_dialog.no_phone_number_selected_question")
				== 0;
		}
		if (send) {
			// The dialog and button are disabled so a second click cannot start another submit
			// while this one runs.
			setEnabled(false);
			submitButton.setEnabled(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			final WSSMSModemSettings settings = new WSSMSModemSettings();
			// Messages are trimmed before sending, so surrounding whitespace never reaches the
			// server.
			settings.m_powerdownMessage = powerdownText.getText().trim();
			settings.m_powerupMessage = powerupText.getText().trim();
			settings.m_powerdownNumber = phoneSelector.getBits();
			settings.m_relaySMS = relaySmsCheckBox.isSelected();
			settings.m_forceStandAloneMode = standAloneCheckBox.isSelected();
			settings.m_sendLowBatteryNotification = lowBatteryCheckBox.isSelected();
			
			try {
				// This call runs on the event thread and blocks the dialog until the server
				// answers. On failure the error is shown and the dialog stays open.
				ConnectionManager.getInstance().getSmsModemService().setSMSModemSettings(settings);
			} catch (Exception e) {
				showError("text.notification_setup_dialog.could_not_send_settings");
				setEnabled(true);
				updateSubmitEnabled();
				setCursor(Cursor.getDefaultCursor());
				return;
			}
			showProgress("text.notification_setup_dialog.sending_settings");
			// The thread only clears the status and closes the dialog; the settings were already
			// sent above.
			new SubmitSettingsThread(this, "Submit settings").start();
		}
	}

	/**
	 * Called when window shall be closed. Fetchthread is interrupted.
	 * 
	 * @return true always.
	 */
	@Override
	public boolean canClose() {
		// Null until a thread is stored here, so interrupting is skipped when nothing was stored.
		if (fetchThread != null) {
			fetchThread.interrupt();
		}
		setCursor(Cursor.getDefaultCursor());
		return true;
	}

	/**
	 * Shows info text in black.
	 * 
	 * @param key - resource key for text.
	 */
	protected void showInfo(String key) {
		statusText.setForeground(Color.black);
		statusText.setText(ResourceManager.getInstance().getText(key));
	}

	/**
	 * Shows progress info text in black.
	 * 
	 * @param key - resource key for text.
	 */
	protected void showProgress(String key) {
		statusText.setForeground(Color.black);
		statusText.setText(ResourceManager.getInstance().getText(key));
	}

	/**
	 * Shows error text in red.
	 * 
	 * @param key - resource key for text.
	 */
	protected void showError(String key) {
		statusText.setForeground(Color.red);
		statusText.setText(ResourceManager.getInstance().getText(key));
	}

	/**
	 * Shows the dialog in a frame of its own.
	 * 
	 * @param args not used.
	 */
	public static void main(String[] args) {
		// Fixed brand and Danish locale so the dialog can be run on its own.
		ResourceManager.getInstance().setBrand("administrator", "LK");
		ResourceManager.getInstance().setLocale("da","DK");

		Frame f = new Frame();
		SmsModemSetupDialog w = new SmsModemSetupDialog(f);
		w.show();
	}

}
