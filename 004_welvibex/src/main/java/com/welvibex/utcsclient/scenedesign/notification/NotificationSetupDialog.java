/*
 * Edits the e-mail notification attached to a resource event. show copies the notification into
 * the form, and submit copies the form back into the same object and calls applyChanges, which
 * stamps the current time and closes the dialog. The submit handler calls applyChanges through any
 * subclass override, so subclasses can act on the updated notification. Submit stays enabled only
 * while the recipient and subject pass validation, which is rechecked on each key release.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.resource.ResourceNames;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.project.NotificationEvent;
import com.welvibex.utcsif.domain.project.ResourceEvent;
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
 * Dialog for setting up an e-mail notification
 */
public class NotificationSetupDialog extends BaseDialog
{
	/**
	 * Protected so that subclasses can use the notification in applyChanges; it must be set before
	 * submit, because the submit handler writes into it directly.
	 */
	protected ResourceEvent notification;

	protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");

	private final JTextArea       resourceArea = ComponentFactory.createTextArea("", 3, 30);
	private final JLabel          statusLabel  = ComponentFactory.createLabel(" ");
	private final JTextField      recipientField = ComponentFactory.createTextField(15);
	private final JTextField      subjectField   = ComponentFactory.createTextField(30);
	private final JComboBox       eventCombo     = ComponentFactory.createComboBox(NotificationEvent.values());
	private final JTextArea       messageArea    = ComponentFactory.createInputArea(5, 30);

	public NotificationSetupDialog(Frame parent)
	{
		super(parent);
		try
		{
			buildUi();
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Sets the notification edited by this dialog */
	public void setNotification(ResourceEvent notification)
	{
		this.notification = notification;
	}

	@Override
	public void show()
	{
		// With no notification set, the fields keep whatever they last held.
		if(notification!= null)
		{
			resourceArea.setText(ResourceNames.getResourceName(notification.resource));
			eventCombo.setSelectedItem(notification.event);
			recipientField.setText(notification.message.recipient);
			subjectField.setText(notification.message.subject);
			messageArea.setText(notification.message.body);
		}
		// Validating here also refreshes the status label for the loaded recipients before the
		// dialog appears.
		submitButton.setEnabled(isInputValid());
		super.show();
	}

	protected void applyChanges()
	{
		if(notification != null)
		{
			// The time comes from the local clock at submit; for example, 14:07:09 on 5 March
			// gives Calendar month 2, stored as 3, and hour 14 from the 24-hour HOUR_OF_DAY field.
			final Calendar c = Calendar.getInstance();
			WSDate d = new WSDate();
			d.setYear(c.get(Calendar.YEAR));
			d.setMonthWithJanuaryAsOne(c.get(Calendar.MONTH) + 1); //Calendar uses a JANUARY = 0..
			d.setDay(c.get(Calendar.DAY_OF_MONTH));
			d.setHours(c.get(Calendar.HOUR_OF_DAY));
			d.setMinutes(c.get(Calendar.MINUTE));
			d.setSeconds(c.get(Calendar.SECOND));
			notification.message.date = d;
		}
		dispose();
	}

//-------------------------------------------------------------------------------------------------

	private void buildUi() throws Exception
	{
		this.setTitle("text.notification_setup_dialog.email_notification_setup");
		setHeader("text.notification_setup_dialog.desc", "icon_toolbar_mail.gif");

		// Each event is shown by the localized text for its getValue key rather than by the enum's
		// own text.
		eventCombo.setRenderer(new BasicComboBoxRenderer()
		{
			@Override
			public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				final NotificationEvent item = (NotificationEvent)value;
				setText(Messages.getInstance().getText(item.getValue()));
				return this;
			}
		});
		statusLabel.setFont(Theme.tinyFont);
		statusLabel.setForeground(Color.RED);

		final JScrollPane sp = new JScrollPane(messageArea);
		// Gives the scrolled message area the same border as the text fields.
		sp.setBorder(recipientField.getBorder());

		final FormPanel resourceForm = new FormPanel();
		resourceForm.setBorderTitle("text.notification_setup_dialog.resource_settings");
		resourceForm.addLabeledRow("text.notification_setup_dialog.resource", resourceArea);
		resourceForm.addLabeledRow("text.notification_setup_dialog.event", eventCombo);

		final FormPanel emailForm = new FormPanel();
		emailForm.setBorderTitle("text.notification_setup_dialog.email_settings");
		emailForm.addLabeledRow("text.notification_setup_dialog.recepients", recipientField);
		emailForm.addCenteredRow(statusLabel);
		emailForm.addLabeledRow("text.notification_setup_dialog.subject", subjectField);
		emailForm.addLabeledRow("text.notification_setup_dialog.message", sp);

		final JPanel forms = new JPanel();
		forms.setLayout(new BoxLayout(forms, BoxLayout.Y_AXIS));
		forms.add(resourceForm);
		forms.add(emailForm);

		setContent(forms);
		addButton(submitButton);
		addCancelButton();

		submitButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The form is written into the existing notification object, so callers holding it
				// see the new values; the sender is always set to the fixed text.
				notification.event = (NotificationEvent) eventCombo.getSelectedItem();
				notification.message.body = messageArea.getText();
				notification.message.recipient = recipientField.getText();
				notification.message.sender = "Unknown";
				notification.message.subject = subjectField.getText();
				// Dispatches to a subclass override when there is one, so the add dialog inserts
				// the notification into the project only after these assignments.
				applyChanges();
			}
		});

		final KeyAdapter ka = new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				submitButton.setEnabled(isInputValid());
			}
		};
		// Only recipient and subject affect validity, so only their keys trigger revalidation.
		recipientField.addKeyListener(ka);
		subjectField.addKeyListener(ka);
	}

	private boolean isInputValid()
	{
		boolean valid = true;
		if(recipientField.getText().length() > 0)
		{
			final String addresses = recipientField.getText();
			final StringTokenizer st = new StringTokenizer(addresses, ";");
			while(st.hasMoreElements())
				valid &= isValidAddress((String)st.nextElement());
			if(valid == false)
				statusLabel.setText("text.notification_setup_dialog.invalid_address");
			else
				statusLabel.setText(" ");
		}
		return valid && recipientField.getText().length() > 0 && subjectField.getText().length() > 0;
	}

	private boolean isValidAddress(String address)
	{
		final Pattern p = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$");
		final Matcher m = p.matcher(address);
		return m.matches();
	}

//-------------------------------------------------------------------------------------------------

    public static void main(String[] args)
    {
        // Standalone preview that loads the bundle and locale the dialog's keys need, then shows
        // the form filled from a sample notification.
        Messages.getInstance().loadBundle("scenedesign", "LK");
        Messages.getInstance().setLocale("en", "GB");
        Frame frame = new Frame();
		final NotificationSetupDialog dialog = new NotificationSetupDialog(frame);
		ResourceId resource = new ResourceId(0x1234);
		WSNotificationMessage message = new WSNotificationMessage("Dette er subject", "Beskeden", "first@mail.example", "second@mail.example");
		ResourceEvent notification = new ResourceEvent(message, NotificationEvent.INACTIVE_TO_ACTIVE, resource);
		dialog.setNotification(notification);
		dialog.show();
	}
}
