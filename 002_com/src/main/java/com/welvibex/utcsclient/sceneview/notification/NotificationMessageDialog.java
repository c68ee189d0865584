/*
 * Dialog that shows the fields of one notification message in labels and a text area. setMessage
 * only stores the message, and the widgets are filled in show(). A message set while the dialog is
 * already open therefore appears only at the next show(). When no message is stored, show() opens
 * the dialog with whatever the widgets last held, which is empty at first. main builds the dialog
 * with a sample SMS message for standalone viewing.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.notification.NotificationType;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * 
 * A dialog to show a single message..
 */
public class NotificationMessageDialog extends BaseDialog
{
    /**
     * Null until setMessage is called; read only by show().
     */
    private WSNotificationMessage message;

    private final JLabel dateLabel         = ComponentFactory.createLabel();
    private final JLabel recipientLabel    = ComponentFactory.createLabel();
    private final JLabel deliveredLabel    = ComponentFactory.createLabel();
    private final JLabel senderLabel       = ComponentFactory.createLabel();
    private final JLabel subjectLabel      = ComponentFactory.createLabel();
    private final JTextArea bodyArea       = ComponentFactory.createTextArea("", 5, 30);

    /**
     * A dialog to show a single message.
     * 
     * @param frame
     */
    public NotificationMessageDialog(Frame frame)
    {
        super(frame);

        try {
            buildUi();
            this.pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show details of the supplied message.
     * 
     * @param message
     */
    public void setMessage(WSNotificationMessage message)
    {
        // Stores the reference only; the widgets keep their old text until show() runs.
        this.message = message;
    }

    /*
     * @see java.awt.Component#show()
     */
    public void show()
    {
        if (this.message != null) {
            this.dateLabel.setText(ComponentFactory.formatDate(message.date));
            this.deliveredLabel.setText(message.delivered ? "gtext.yes"
                    : "gtext.no");
            // Sender, recipient, subject and body are copied as they are; a null field leaves that
            // widget empty.
            this.senderLabel.setText(message.sender);
            this.recipientLabel.setText(message.recipient);
            this.subjectLabel.setText(message.subject);
            this.bodyArea.setText(message.body);
        }
        // The widgets are filled before the superclass makes the dialog visible, so the first
        // paint already shows the new message.
        super.show();
    }

    // //////////////////////////////// PRIVATE /////////////////////////////

    /**
     * Build UI.
     * 
     * @throws Exception
     */
    private void buildUi() throws Exception
    {
        this.setTitle("text.notification_message_dialog.notification_message");
        this.setHeader("text.notification_message_dialog.desc",
                "icon_toolbar_mail.gif");

        final FormPanel messagePanel = new FormPanel();
        messagePanel
                .setBorderTitle("text.notification_server_setup_dialog.server_settings");
        messagePanel.addLabeledRow(
                "text.notification_message_dialog.message_date", dateLabel);
        messagePanel.addLabeledRow(
                "text.notification_message_dialog.delivered", deliveredLabel);
        messagePanel.addLabeledRow("gtext.recipient", recipientLabel);
        messagePanel.addLabeledRow("gtext.sender", senderLabel);
        messagePanel.addLabeledRow("gtext.subject", subjectLabel);
        // Rows appear in the order they are added: date, delivered, recipient, sender, subject,
        // then the body.
        messagePanel.addLabeledRow("text.notification_message_dialog.message",
                bodyArea);

        setContent(messagePanel);

        this.addCloseButton();
    }

    /**
     * Test NotificationMessageDialog in standalone mode.
     */
    public static void main(String[] args)
    {
        // Bundles are loaded and the locale set before the dialog is built, because the dialog's
        // texts are given as message keys.
        Messages.getInstance().loadBundles("sceneview", "LK");
        Messages.getInstance().setLocale("en", "GB");
        // The bare Frame is never shown; it serves only as the dialog's parent.
        Frame frame = new Frame();
        NotificationMessageDialog dialog = new NotificationMessageDialog(frame);
        dialog.setMessage(new WSNotificationMessage(NotificationType.SMS
                .toString(), "Dette er subject", "Beskeden", "someone@mail.example",
                "other@mail.example"));

        dialog.show();
    }
}
