/*
 * Dialog for setting up an SMS notification on a resource: an event combo, a phone number picker
 * and a message area, with a red warning line below them. setNotification supplies the record, and
 * show copies its fields into the widgets. The submit button, wired through ApplyActionListener,
 * copies them back and calls save, which stamps the current time and closes the dialog. Key and
 * mouse listeners re-run validateInput, so submit stays enabled only while the input is valid.
 * Subclasses extend save to store the record.
 */
package com.welvibex.utcsclient.scenedesign.sms;

import com.welvibex.notification.model.NotificationEvent;
import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.format.ResourceId;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.PhoneNumberPicker;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SmsNotificationDialog extends BaseDialog {

    /**
     * Record edited in place. When null, show leaves the widgets empty and save only disposes.
     */
    protected NotificationRecord notification;
    protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
    private final JTextArea resourceArea = ComponentFactory.createTextArea("", 3, 30);
    /**
     * Starts as a single space, so the row has height before any warning appears.
     */
    private final JLabel warningLabel = ComponentFactory.createPlainLabel(" ");
    final JComboBox eventCombo = ComponentFactory.createComboBox(NotificationEvent.values());
    final JTextArea messageArea = ComponentFactory.createTextArea(5, 30);
    PhoneNumberPicker recipientSelector = new PhoneNumberPicker();

    public SmsNotificationDialog(Frame parent) {
        super(parent);
        // Errors while building the layout are printed, and the dialog is still returned.
        try {
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set this before the dialog is submitted, since the submit path writes into this record.
     */
    public void setNotification(NotificationRecord notification) {
        this.notification = notification;
    }

    @Override
    public void show() {
        messageArea.setLineWrap(true);
        if (notification != null) {
            resourceArea.setText(ElementNames.getText(notification.resource));
            eventCombo.setSelectedItem(notification.event);
            recipientSelector.setBits(notification.message.recipient);
            messageArea.setText(notification.message.body);
        }
        // Validation runs before showing, so the button and the warning match the loaded data.
        submitButton.setEnabled(validateInput());
        super.show();
    }

    protected void save() {

        if (notification != null) {
            Calendar cal = Calendar.getInstance();
            WSDate date = new WSDate();
            date.setYear(cal.get(Calendar.YEAR));
            // Calendar months count from zero, so one is added: March is 2 and is stored as 3.
            date.setMonthWithJanuaryAsOne(cal.get(Calendar.MONTH) + 1);
            date.setDay(cal.get(Calendar.DAY_OF_MONTH));
            date.setHours(cal.get(Calendar.HOUR_OF_DAY));
            date.setMinutes(cal.get(Calendar.MINUTE));
            date.setSeconds(cal.get(Calendar.SECOND));
            notification.message.date = date;
        }
        dispose();
    }

    private void buildUi() {
        setTitle("text.notification_setup_dialog.sms_notification_setup");
        setHeader("text.notification_setup_dialog.sms_desc", "icon_toolbar_mail.gif");

        eventCombo.setRenderer(new EventCellRenderer(this));
        warningLabel.setFont(AppTheme.SMALL_BASE_FONT);
        warningLabel.setForeground(Color.RED);

        JScrollPane scrollPane = new JScrollPane(messageArea);

        FormPanel resourcePanel = new FormPanel();
        resourcePanel.setTitledBorder("text.notification_setup_dialog.resource_settings");
        resourcePanel.addLabeledRow("text.notification_setup_dialog.resource", resourceArea);
        resourcePanel.addLabeledRow("text.notification_setup_dialog.event", eventCombo);

        FormPanel emailPanel = new FormPanel();
        emailPanel.setTitledBorder("text.notification_setup_dialog.sms_settings");

        emailPanel.addLabeledRow("text.notification_setup_dialog.recepients", recipientSelector.getPanel());
        emailPanel.addLabeledRow("text.notification_setup_dialog.message", scrollPane);
        emailPanel.addValueRow(warningLabel);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(resourcePanel);
        panel.add(emailPanel);
        addContent(panel);
        addButton(submitButton);
        addCancelButton();

        submitButton.addActionListener(new ApplyActionListener(this));

        BodyKeyListener keyListener = new BodyKeyListener(this);
        EnableUpdateMouseListener updaterListener = new EnableUpdateMouseListener(this);

        // Only the picker and the message area get listeners; changing the event combo does not
        // re-validate.
        recipientSelector.setListener(updaterListener);

        messageArea.addKeyListener(keyListener);
    }

    /**
     * Checks in order and shows one warning: no recipient, then more than 60 characters, then an
     * empty message. Returns true only with a recipient and 1 to 60 characters. For example, 61
     * characters with a recipient selected gives the too-long warning and false.
     */
    final boolean validateInput() {
        if (!recipientSelector.hasSelection()) {
            warningLabel.setText(ResourceManager.getInstance().formatText("text.notification_setup_dialog.no_phonenumber_selected", new String[0]));
        } else if (messageArea.getText().length() > 60) {
            warningLabel.setText(ResourceManager.getInstance().formatText("text.notification_setup_dialog.message_string_too_long", new String[]{Integer.toString(60)}));
        } else if (messageArea.getText().length() > 0) {
            warningLabel.setText(" ");
            return true;
        } else {
            warningLabel.setText(ResourceManager.getInstance().formatText("text.notification_setup_dialog.no_message_selected", new String[0]));
        }
        return false;
    }

    private boolean accepts(String value) {
        return true;
    }

    /**
     * Opens the dialog on its own under a fixed brand and the da/DK locale.
     */
    public static void main(String[] args) {
        ResourceManager.getInstance().setBrand("scenedesign", "LK");
        ResourceManager.getInstance().setLocale("da", "DK");
        Frame frame = new Frame();
        SmsNotificationDialog box = new SmsNotificationDialog(frame);
        ResourceId resid = new ResourceId(0x1234);
        WSNotificationMessage message = new WSNotificationMessage(NotificationType.EMAIL.toString(), "Dette er subject", "Beskeden", "someone@mail.example", "lk");
        new NotificationRecord(NotificationType.SMS, message, NotificationEvent.INACTIVE_TO_ACTIVE, resid);
        box.show();
    }
}
