/*
 * A Swing dialog for editing one SMS notification record. show copies the record into the form,
 * and edits are validated as the user types or presses on the recipient selector. Submit writes
 * the form back into the same record, and save then stamps it and closes the dialog. The record
 * passed to setNotification is changed in place, so the caller sees the edits through its own
 * reference. Subclasses extend save to decide where the edited record goes.
 */
package com.welvibex.utcsclient.scenedesign.smsnotification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.RecipientSelector;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SmsNotificationDialog extends BaseDialog {

  /**
   * Must be set through setNotification before the submit button is pressed, because the submit
   * handler writes straight into it.
   */
  protected NotificationRecord notification;

  protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
  private final JTextArea resourceArea = ComponentFactory.createTextArea("",3, 30);
  /**
   * A single space keeps the label at text height when no warning shows; isFormValid resets it to
   * the same space.
   */
  private final JLabel warningLabel = ComponentFactory.createLabel(" ");
  private final JComboBox eventCombo = ComponentFactory.createComboBox(NotificationEvent.values());
  private final JTextArea messageArea = ComponentFactory.createInputArea(5, 30);
  private RecipientSelector recipientPanel = new RecipientSelector();

  public SmsNotificationDialog(Frame parentFrame) {
    super(parentFrame);

    try {
      buildUi();
      pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void setNotification(NotificationRecord record) {
    notification = record;
  }

  /**
   * Overrides the Dialog show method so the form is refreshed from the current record each time
   * the dialog opens; with no record the fields keep their previous contents. The submit button
   * state is computed before the window appears, and that check also fills the warning label.
   */
  public void show() {
    messageArea.setLineWrap(true);

    if (notification != null) {
      resourceArea.setText(ResourceLabels.getText(notification.resource));
      eventCombo.setSelectedItem(notification.event);
      recipientPanel.setRecipients(notification.message.recipient);
      messageArea.setText(notification.message.body);
    }
    submitButton.setEnabled(isFormValid());
    super.show();
  }

  /**
   * Only records the send time as the current local time, with Calendar's zero-based month shifted
   * so that January (0) is stored as 1. Body, recipients and event were already written by the
   * submit listener. Subclasses call this first and then act on the record.
   */
  protected void save() {
    if (notification != null) {
      Calendar now = Calendar.getInstance();
      WSDate date = new WSDate();
      date.setYear(now.get(Calendar.YEAR));
      date.setMonthWithJanuaryAsOne(now.get(Calendar.MONTH) + 1);
      date.setDay(now.get(Calendar.DAY_OF_MONTH));
      date.setHours(now.get(Calendar.HOUR_OF_DAY));
      date.setMinutes(now.get(Calendar.MINUTE));
      date.setSeconds(now.get(Calendar.SECOND));

      notification.message.date = date;
    }
    dispose();
  }


  private void buildUi() throws Exception {

    setTitle("text.notification_setup_dialog.sms_notification_setup");
    setHeader("text.notification_setup_dialog.sms_desc", "icon_toolbar_mail.gif");


    eventCombo.setRenderer(
            new BasicComboBoxRenderer() {
              // Each combo entry is shown by its localized text, looked up with the event's
              // getValue as the message key.
              public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                NotificationEvent notificationEvent = (NotificationEvent) value;
                setText(Messages.getInstance().getText(notificationEvent.getValue()));

                return this;
              }
            }
    );


    warningLabel.setFont(Theme.WARNING_FONT);
    warningLabel.setForeground(Color.RED);
    
    JScrollPane messageAreaScrollPane = new JScrollPane(messageArea);

    FormPanel notificationSettings = new FormPanel();
    notificationSettings.setBorderTitle("text.notification_setup_dialog.resource_settings");
    notificationSettings.addLabeledRow("text.notification_setup_dialog.resource", resourceArea);
    notificationSettings.addLabeledRow("text.notification_setup_dialog.event", eventCombo);


    FormPanel settingsPanel = new FormPanel();
    settingsPanel.setBorderTitle("text.notification_setup_dialog.sms_settings");
    settingsPanel.addLabeledRow("text.notification_setup_dialog.recepients", recipientPanel.getComponent());
    settingsPanel.addLabeledRow("text.notification_setup_dialog.message", messageAreaScrollPane);
    settingsPanel.addRow(warningLabel);


    JPanel inputPanel = new JPanel();
    inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
    inputPanel.add(notificationSettings);
    inputPanel.add(settingsPanel);

    setContent(inputPanel);

    addButton(submitButton);
    addCancelButton();

    // Sender and subject are fixed values for SMS, and the message type string comes from the
    // record's type, not from the form.
    submitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        notification.event = (NotificationEvent) eventCombo.getSelectedItem();
        notification.message.body = messageArea.getText();
        notification.message.recipient = recipientPanel.getRecipients();
        notification.message.sender = "Unknown";
        notification.message.subject = "";
        notification.message.notificationType = notification.type.toString();
        save();
      }
    });


    // Only key releases in the message area and mouse presses on the recipient selector re-run
    // validation; changing the event has no effect on whether submit is enabled.
    KeyAdapter keyListener = new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        submitButton.setEnabled(isFormValid());
      }
    };

    MouseAdapter mouseListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        submitButton.setEnabled(isFormValid());
      }
    };

    recipientPanel.addMouseListener(mouseListener);
    messageArea.addKeyListener(keyListener);
  }


  /**
   * Checks in a fixed order and reports only the first problem in the warning label: no recipient
   * selected, then a message over 60 characters, then an empty message. For example, a
   * 61-character message with a recipient fails the length check, while an empty one passes that
   * check and fails the last one.
   */
  private boolean isFormValid() {

    boolean isInvalidPhoneNumber = !recipientPanel.hasSelection();

    if (isInvalidPhoneNumber) {
      warningLabel.setText(Messages.getInstance().getText("text.notification_setup_dialog.no_phonenumber_selected"));
      return false;
    }
    else if (messageArea.getText().length() > 60) {
      warningLabel.setText(Messages.getInstance().format("text.notification_setup_dialog.message_string_too_long", new String[]{Integer.toString(60)}));
      return false;
    }
    else if (messageArea.getText().length() <= 0) {
      warningLabel.setText(Messages.getInstance().getText("text.notification_setup_dialog.no_message_selected"));
      return false;
    }

    warningLabel.setText(" ");

    return true;
  }

  private boolean isValidRecipient(String mail) {
    return true;
  }


  /**
   * Standalone launcher that loads the message bundle, switches to the Danish locale and opens the
   * dialog on a bare frame.
   */
  public static void main(String[] args) {
    Messages.getInstance().loadBundle("scenedesign", "LK");
    Messages.getInstance().setLocale("da", "DK");
    Frame parent = new Frame();
    SmsNotificationDialog mip = new SmsNotificationDialog(parent);

    String recipient = "recipient@mail.example";
    ResourceId r = new ResourceId(0x1234);
    WSNotificationMessage message = new WSNotificationMessage(NotificationType.EMAIL.toString(), "Dette er subject", "Beskeden", recipient, "sender");
    new NotificationRecord(NotificationType.SMS, message, NotificationEvent.INACTIVE_TO_ACTIVE, r);

    mip.show();
  }

}
