/*
 * Shows every field of one control log entry in a read-only form with a close button. The labels
 * are created once, placed by init, and refilled from the current entry on each show call, so one
 * instance can display different entries in turn. Callers set the entry with setEntry and then
 * call show, and the event number is turned into localized text through Messages.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.control.ControlType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class ControlLogDetailsDialog extends BaseDialog
{
    /**
     * Entry displayed by the next show call; it stays null until setEntry is called.
     */
    private WSMessageControlLogEntry entry;
    private JLabel dateLabel;
    private JLabel eventLabel;
    private JLabel stringLabel;
    private JLabel senderLabel;
    private JLabel authTypeLabel;
    private JLabel actionTypeLabel;

    public ControlLogDetailsDialog(Frame frame)
    {
        super(frame);
        // The labels must exist before init runs, because init places them into the form rows.
        dateLabel = ComponentFactory.createLabel();
        eventLabel = ComponentFactory.createLabel();
        stringLabel = ComponentFactory.createLabel();
        senderLabel = ComponentFactory.createLabel();
        authTypeLabel = ComponentFactory.createLabel();
        actionTypeLabel = ComponentFactory.createLabel();
        init();
    }

    private void init()
    {
        setTitle("text.control_log_dialog.details_dialog.title");
        setHeader("text.control_log_dialog.details_dialog.header", "icon_mail_controlled.gif");
        FormPanel formPanel = new FormPanel();
        formPanel.addLabeledRow("text.control_log_dialog.details_dialog.date", dateLabel);
        formPanel.addLabeledRow("text.control_log_dialog.details_dialog.event", eventLabel);
        formPanel.addLabeledRow("text.control_log_dialog.details_dialog.string", stringLabel);
        formPanel.addLabeledRow("text.control_log_dialog.details_dialog.sender", senderLabel);
        formPanel.addLabeledRow("text.control_log_dialog.details_dialog.auth_type", authTypeLabel);
        formPanel.addLabeledRow("text.control_log_dialog.details_dialog.action_type", actionTypeLabel);
        setContent(formPanel);
        JButton closeButton = ComponentFactory.createButton("gtext.close");
        addButtonGlue();
        addButton(closeButton);
        // Close disposes this dialog, and ControlLogDialog keeps the instance and passes it new
        // entries later.
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }
);
    }

    public void setEntry(WSMessageControlLogEntry entry)
    {
        this.entry = entry;
    }

    /**
     * Requires setEntry to have been called with a non-null entry, since every label is filled
     * from that entry's fields before the window is shown.
     */
    public void show()
    {
        dateLabel.setText(ComponentFactory.formatDate(entry.date));
        eventLabel.setText(describeEvent(entry.logEntryType));
        stringLabel.setText(entry.triggerString);
        WSEmailAddress senderAddress = entry.senderAddress;
        String text;
        // SMS senders show only the bare address, while other senders show description and
        // address, so description D and address A give "D <A>"; the control types are matched by
        // their toString text.
        if(senderAddress != null)
            if(entry.controlType.toString().equals(ControlType.SMS.toString()))
                text = senderAddress.address;
            else
                text = (new StringBuffer()).append(senderAddress.description).append(" <").append(senderAddress.address).append(">").toString();
        else
            text = "text.control_log_dialog.details_dialog.unknown_sender";
        senderLabel.setText(text);
        authTypeLabel.setText(entry.authenticationTypeAsString);
        actionTypeLabel.setText(entry.actionTypeAsString);
        super.show();
    }

    /**
     * Maps the numeric event type to a message key and returns its localized text: 1 is
     * negotiation, 2 aborted, 3 unauthorized and 4 executed, while any other number, such as 0 or
     * 5, gives the unknown event text.
     */
    private static String describeEvent(int event)
    {
        String key;
        switch(event)
        {
        default:
            key = "text.control_log.unknown_event";
            break;

        case 1:
            key = "text.control_log.negotiation_event";
            break;

        case 2:
            key = "text.control_log.aborted_event";
            break;

        case 3:
            key = "text.control_log.unauthorized_event";
            break;

        case 4:
            key = "text.control_log.executed_event";
            break;
        }
        return Messages.getInstance().getText(key);
    }
}
