/*
 * Edits the email message and trigger event of a NotificationRecord through a form.
 * setNotification must be called before the dialog is used. show() copies the record's resource
 * label, event, recipients, subject and body into the widgets, then enables submit only when
 * validation passes. Key releases in the recipients and subject fields run that validation again,
 * which also updates the inline error label. Submit writes the widgets back into the same record
 * and calls saveAndClose, which stamps the message with the current local date and time; the add
 * subclass overrides it to also hand the record to a project.
 */
package com.welvibex.utcsclient.scenedesign.emailnotification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.notification.NotificationEvent;
import com.welvibex.utcsif.domain.notification.NotificationRecord;
import com.welvibex.utcsif.domain.notification.NotificationType;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * UI for setting up notification for given resource by specifying the recipients of the email, the email's subject line
 * and the body of the email.
 */
public class EmailNotificationDialog extends BaseDialog {
	/**
	 * Record being edited, shared with subclasses; submit changes it in place rather than building
	 * a new one.
	 */
	protected NotificationRecord notification;
	/**
	 * Protected so the add subclass can relabel it and reach it.
	 */
	protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");

	private final JTextArea resourceText = ComponentFactory.createTextArea("", 3, 30);
	private final JLabel errorLabel = ComponentFactory.createLabel(" ");
	private final JTextField recipientsField = ComponentFactory.createTextField(15);
	private final JTextField subjectField = ComponentFactory.createTextField(30);
	private final JComboBox eventBox = ComponentFactory.createComboBox(NotificationEvent.values());
	private final JTextArea bodyArea = ComponentFactory.createTextArea(5, 30);

	public EmailNotificationDialog(Frame parent) {
		super(parent);
		try {
			buildUi();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setNotification(NotificationRecord notification) {
		this.notification = notification;
	}

	@Override
	public void show() {
		// Without a record the fields keep their current text, but the button state is still
		// recomputed so it matches what is shown.
		if (notification != null) {
			resourceText.setText(ResourceLabels.getText(notification.resource));
			eventBox.setSelectedItem(notification.event);
			recipientsField.setText(notification.message.recipient);
			subjectField.setText(notification.message.subject);
			bodyArea.setText(notification.message.body);
		}
		submitButton.setEnabled(hasValidInput());
		super.show();
	}

	/**
	 * Subclasses call this first and then do their own work; it already disposes the dialog.
	 */
	protected void saveAndClose() {
		if (notification != null) {
			Calendar cal = Calendar.getInstance();
			WSDate date = new WSDate();

			date.setYear(cal.get(Calendar.YEAR));
			// Calendar.MONTH counts from zero, so March yields 2 and is stored as 3; HOUR_OF_DAY
			// gives the 24-hour hour.
			date.setMonthWithJanuaryAsOne(cal.get(Calendar.MONTH) + 1);
			date.setDay(cal.get(Calendar.DAY_OF_MONTH));
			date.setHours(cal.get(Calendar.HOUR_OF_DAY));
			date.setMinutes(cal.get(Calendar.MINUTE));
			date.setSeconds(cal.get(Calendar.SECOND));
			notification.message.date = date;
		}
		dispose();
	}

	private void buildUi() throws Exception {
		setTitle("text.notification_setup_dialog.email_notification_setup");
		setHeader("text.notification_setup_dialog.email_desc", "icon_toolbar_mail.gif");

		// Show the localized text of each event:
		eventBox.setRenderer(new BasicComboBoxRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The super call applies the selection colours and font; only the text is then
				// replaced with the localized message keyed by the event's value.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				NotificationEvent notificationEvent = (NotificationEvent) value;
				setText(Messages.getInstance().getMessage(notificationEvent.getValue()));
				return this;
			}
		});

		errorLabel.setFont(Theme.ERROR_FONT);
		errorLabel.setForeground(Color.RED);

		JScrollPane bodyScrollPane = new JScrollPane(bodyArea);
		// Gives the scrolled body the same border as the text fields so the form looks even.
		bodyScrollPane.setBorder(recipientsField.getBorder());

		FormPanel resourceForm = new FormPanel();
		resourceForm.setBorderTitle("text.notification_setup_dialog.resource_settings");
		resourceForm.addLabeledRow("text.notification_setup_dialog.resource", resourceText);
		resourceForm.addLabeledRow("text.notification_setup_dialog.event", eventBox);

		FormPanel forms = new FormPanel();
		forms.setBorderTitle("text.notification_setup_dialog.email_settings");
		forms.addLabeledRow("text.notification_setup_dialog.recepients", recipientsField);
		forms.addRow(errorLabel);
		forms.addLabeledRow("text.notification_setup_dialog.subject", subjectField);
		forms.addLabeledRow("text.notification_setup_dialog.message", bodyScrollPane);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(resourceForm);
		panel.add(forms);
		setContent(panel);
		addButton(submitButton);
		addCancelButton();
		submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Assumes setNotification was called. The record is updated field by field, and
				// the sender is always set to the fixed text Unknown before saving.
				notification.event = (NotificationEvent) eventBox.getSelectedItem();
				notification.message.body = bodyArea.getText();
				notification.message.recipient = recipientsField.getText();
				notification.message.sender = "Unknown";
				notification.message.subject = subjectField.getText();
				saveAndClose();
			}
		});
		// Only recipients and subject take part in validation, so edits to the body never change
		// the button state.
		KeyAdapter keyListener = new KeyAdapter() {
			public void keyReleased(KeyEvent ev) {
				submitButton.setEnabled(hasValidInput());
			}
		};
		recipientsField.addKeyListener(keyListener);
		subjectField.addKeyListener(keyListener);
	}

	private boolean hasValidInput() {
		boolean result = true;
		if (recipientsField.getText().length() > 0) {
			String emails = recipientsField.getText();
			StringTokenizer tokens = new StringTokenizer(emails, ";");
			while (tokens.hasMoreElements()) {
				result &= isValidEmail((String) tokens.nextElement());
			}
			if (!result) {
				errorLabel.setText("text.notification_setup_dialog.invalid_address");
			} else {
				errorLabel.setText(" ");
			}
		}

		return result && recipientsField.getText().length() > 0 && subjectField.getText().length() > 0;
	}

	private boolean isValidEmail(String email) {
		Pattern p = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Standalone launcher that sets the message bundle and locale, builds a sample email record
	 * and shows the dialog with it.
	 */
	public static void main(String[] args) {
		Messages.getInstance().setBundle("scenedesign", "LK");
		Messages.getInstance().setLocale("en", "GB");
		Frame owner = new Frame();
		EmailNotificationDialog e = new EmailNotificationDialog(owner);
		ResourceId resource = new ResourceId(0x1234);
		WSNotificationMessage ns = new WSNotificationMessage(NotificationType.EMAIL.toString(), "Dette er subject",
				"Beskeden", "user@mail.example", "lk");
		e.setNotification(new NotificationRecord(NotificationType.EMAIL, ns, NotificationEvent.INACTIVE_TO_ACTIVE,
				resource));
		e.show();
	}
}
