/*
 * Read-only detail view of one notification message. A caller stores the message with setMessage
 * and then shows the dialog. The labels and body text are filled from the message only at show
 * time, so a message set between shows appears the next time it opens. The form layout is built
 * once in the constructor.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * This dialog shows the details of a notification message (email/sms)
 *
 */
public class NotificationMessageDialog extends BaseDialog {

    /**
     * Null until setMessage is called; while it is null, show leaves the fields with whatever text
     * they already hold.
     */
    private WSNotificationMessage message;
    private final JLabel dateLabel = ComponentFactory.createLabel();
    private final JLabel recipientLabel = ComponentFactory.createLabel();
    private final JLabel deliveredLabel = ComponentFactory.createLabel();
    private final JLabel senderLabel = ComponentFactory.createLabel();
    private final JLabel subjectLabel = ComponentFactory.createLabel();
    private final JTextArea bodyArea = ComponentFactory.createTextArea("", 5, 30);

    /**
     * constructor
     */
    public NotificationMessageDialog(Frame owner) {
        super(owner);
        try {
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setMessage(WSNotificationMessage message) {
        this.message = message;
    }

    @Override
    public void show() {
        if (message != null) {
            dateLabel.setText(ComponentFactory.formatDate(message.date));
            // The yes/no resource key is translated here: the plain label shows its text as is.
            deliveredLabel.setText(ResourceManager.getInstance().getText(message.delivered ? "gtext.yes" : "gtext.no"));
            senderLabel.setText(message.sender);
            recipientLabel.setText(message.recipient);
            subjectLabel.setText(message.subject);
            // The body goes into a text area, which keeps line breaks that a plain label would not
            // display.
            bodyArea.setText(message.body);
        }
        super.show();
    }

    /**
     * Builds a labelled form with one row per message field. The body area was created with 5 rows
     * and 30 columns, which sets the preferred size that pack uses.
     */
    private void buildUi() {
        setTitle("text.notification_message_dialog.notification_message");
        setHeader("text.notification_message_dialog.desc", "icon_toolbar_mail.gif");
        FormPanel form = new FormPanel();
        form.setTitledBorder("text.notification_server_setup_dialog.server_settings");
        form.addLabeledRow("text.notification_message_dialog.message_date", dateLabel);
        form.addLabeledRow("text.notification_message_dialog.delivered", deliveredLabel);
        form.addLabeledRow("gtext.recipient", recipientLabel);
        form.addLabeledRow("gtext.sender", senderLabel);
        form.addLabeledRow("gtext.subject", subjectLabel);
        form.addLabeledRow("text.notification_message_dialog.message", bodyArea);
        addContent(form);
        addCloseButton();
    }

    /**
     * Standalone entry point that sets the brand and locale for resource texts, then opens the
     * dialog on a bare frame with a sample message of SMS type. It needs no connection and no main
     * window.
     */
    public static void main(String[] args) {
        ResourceManager.getInstance().setBrand("sceneview", "LK");
        ResourceManager.getInstance().setLocale("en", "GB");
        Frame dummy = new Frame();
        NotificationMessageDialog dialog = new NotificationMessageDialog(dummy);
        dialog.setMessage(new WSNotificationMessage(NotificationType.SMS.toString(),
                                                    "Dette er subject",
                                                    "Beskeden", "sender@mail.example",
                                                    "recipient@mail.example"));
        dialog.show();
    }

}
