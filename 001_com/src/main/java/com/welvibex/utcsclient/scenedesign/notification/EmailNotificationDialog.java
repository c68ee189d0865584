/*
 * Edits an e-mail notification record: show copies the record into the form, SubmitListener copies
 * the form back and calls save, which stamps the message with the current date and closes the
 * dialog. Recipients and subject are validated on show and on each key release in those fields,
 * which enables the submit button and sets an error line. AddEmailNotificationDialog overrides
 * save to also add the record to a project.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.format.ResourceId;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A dialog for adding or editing an E-mail notification
 *
 * @see com.welvibex.utcsclient.scenedesign.notification.AddEmailNotificationDialog
 */
public class EmailNotificationDialog extends BaseDialog {
	/**
	 * May be null, in which case show leaves the fields blank and save skips the date;
	 * SubmitListener writes into it without a check, so a record must be set before submit.
	 */
	protected NotificationRecord notification;
	protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
	private final JTextArea resourceArea = ComponentFactory.createTextArea("", 3, 30);
	/**
	 * A single space rather than empty text keeps the label one line tall when no error is shown.
	 */
	private final JLabel errorLabel = ComponentFactory.createPlainLabel(" ");
	final JTextField recipientField = ComponentFactory.createTextField(15);
	final JTextField subjectField = ComponentFactory.createTextField(30);
	/**
	 * Lists every NotificationEvent; EventRenderer shows each as localized text.
	 */
	final JComboBox eventCombo = ComponentFactory.createComboBox(NotificationEvent.values());
	final JTextArea messageArea = ComponentFactory.createTextArea(5, 30);

	/**
	 * Create a new dialog
	 *
	 * @param frame the owning frame
	 */
	public EmailNotificationDialog(Frame frame) {
		super(frame);

		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the notification record to alter
	 *
	 * @param value the notification record to alter
	 */
	public void setNotification(NotificationRecord value) {
		this.notification = value;
	}

	/**
	 * Show the dialog
	 *
	 * @see com.welvibex.utcsclient.dialog.BaseDialog#show()
	 */
	@Override
	public void show() {
		if (this.notification != null) {
			this.resourceArea.setText(ElementNames.getText(this.notification.resource));
			this.eventCombo.setSelectedItem(this.notification.event);
			this.recipientField.setText(this.notification.message.recipient);
			this.subjectField.setText(this.notification.message.subject);
			this.messageArea.setText(this.notification.message.body);
		}
		// Validates immediately so a record opened with valid data can be submitted without
		// typing.
		this.submitButton.setEnabled(hasValidInput());
		super.show();
	}

	/**
	 * Called on submit
	 */
	protected void save() {
		if (this.notification != null) {
			Calendar cal = Calendar.getInstance();
			WSDate date = new WSDate();
			date.setYear(cal.get(Calendar.YEAR));
			// Calendar months are 0-based and WSDate's 1-based, so January (0) is stored as 1;
			// hours use the 24-hour field.
			date.setMonthWithJanuaryAsOne(cal.get(Calendar.MONTH) + 1);
			date.setDay(cal.get(Calendar.DAY_OF_MONTH));
			date.setHours(cal.get(Calendar.HOUR_OF_DAY));
			date.setMinutes(cal.get(Calendar.MINUTE));
			date.setSeconds(cal.get(Calendar.SECOND));

			this.notification.message.date = date;
		}

		dispose();
	}

	private void buildLayout() {
		setTitle("text.notification_setup_dialog.email_notification_setup");
		setHeader("text.notification_setup_dialog.email_desc", "icon_toolbar_mail.gif");

		eventCombo.setRenderer(new EventRenderer(this));
		errorLabel.setFont(AppTheme.SMALL_BASE_FONT);
		errorLabel.setForeground(Color.RED);

		JScrollPane messageScroller = new JScrollPane(messageArea);
		// Giving the scroller the text field's border makes the message area match the other
		// inputs.
		messageScroller.setBorder(recipientField.getBorder());

		FormPanel resourcePanel = new FormPanel();
		resourcePanel.setTitledBorder("text.notification_setup_dialog.resource_settings");
		resourcePanel.addLabeledRow("text.notification_setup_dialog.resource", resourceArea);
		resourcePanel.addLabeledRow("text.notification_setup_dialog.event", eventCombo);

		FormPanel mailPanel = new FormPanel();
		mailPanel.setTitledBorder("text.notification_setup_dialog.email_settings");
		mailPanel.addLabeledRow("text.notification_setup_dialog.recepients", recipientField);
		mailPanel.addValueRow(errorLabel);
		mailPanel.addLabeledRow("text.notification_setup_dialog.subject", subjectField);
		mailPanel.addLabeledRow("text.notification_setup_dialog.message", messageScroller);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.add(resourcePanel);
		contentPanel.add(mailPanel);
		addContent(contentPanel);

		addButton(submitButton);
		addCancelButton();

		submitButton.addActionListener(new SubmitListener(this));

		// Only recipient and subject are validated as the user types; message and event are not
		// checked.
		ValidationKeyListener kl = new ValidationKeyListener(this);
		recipientField.addKeyListener(kl);
		subjectField.addKeyListener(kl);
	}

	/**
	 * Checks the recipients (separated by ';') and the subject, and updates the error label
	 *
	 * @return whether the input may be submitted
	 */
	final boolean hasValidInput() {
		boolean result = true;

		// The error line is only updated when there is recipient text; clearing the field leaves
		// any earlier message in place.
		if (recipientField.getText().length() > 0) {
			String recepient = recipientField.getText();
			StringTokenizer tokenizer = new StringTokenizer(recepient, ";");

			while (tokenizer.hasMoreElements()) {
				result &= isValidEmail((String) tokenizer.nextElement());
			}

			if (!result) {
				errorLabel.setText("text.notification_setup_dialog.invalid_address");
			} else {
				errorLabel.setText(" ");
			}
		}

		// Both fields must be non-empty: a valid recipient with an empty subject still disables
		// submit.
		result &= recipientField.getText().length() > 0 && subjectField.getText().length() > 0;

		return result;
	}

	private boolean isValidEmail(String address) {
		Pattern pattern = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$");
		Matcher matcher = pattern.matcher(address);
		return matcher.matches();
	}

	/**
	 * Main
	 *
	 * @param arg the commandline arguments
	 */
	public static void main(String[] arg) {
		// Standalone preview: sets brand and locale before any dialog is built, then shows the
		// dialog with a sample e-mail record.
		ResourceManager.getInstance().setBrand("scenedesign", "LK");
		ResourceManager.getInstance().setLocale("en", "GB");

		Frame frame = new Frame();
		EmailNotificationDialog dlg = new EmailNotificationDialog(frame);
		ResourceId id = new ResourceId(0x1234);

		WSNotificationMessage message = new WSNotificationMessage(NotificationType.EMAIL.toString(), "Dette er subject", "Beskeden", "someone@mail.example", "lk");
		dlg.setNotification(new NotificationRecord(NotificationType.EMAIL, message, NotificationEvent.INACTIVE_TO_ACTIVE, id));

		dlg.show();
	}
}
