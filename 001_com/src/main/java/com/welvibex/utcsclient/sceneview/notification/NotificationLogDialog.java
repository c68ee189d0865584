/*
 * Modal dialog listing sent notifications in a table, with buttons to show one message's details
 * and, for administrators, to clear the log. Each time it is shown, it reloads messages from the
 * notification service and resets both buttons. Row selection and double-clicks flow through a
 * LogListenerImpl that writes the chosen message into this dialog. The button listeners then read
 * that shared state and the single detail dialog.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSUser;
import com.welvibex.utcs.webservice.WSUserGroupHelper;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;

/**
 * This dialog shows notifications (email and sms messages) that have been sent.
 *
 */
public class NotificationLogDialog extends BaseDialog {

    /**
     * Set by the table's listener on selection or double-click and read by the show button; it
     * keeps the last chosen message even after the list is reloaded.
     */
    WSNotificationMessage selectedMessage;
    Frame owner;
    NotificationTablePanel logPanel;
    final JButton clearButton = ComponentFactory.createButton(
            "text.notification_log_dialog.clear_log_button");
    final JButton showButton = ComponentFactory.createButton(
            "text.notification_log_dialog.show_message_button");

    NotificationMessageDialog messageDialog;

    private Project dialogHelper;

    /**
     * constructor
     */
    public NotificationLogDialog(Frame parent) {
        super(parent);
        this.owner = parent;
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void show() {
        clearButton.setEnabled(false);
        showButton.setEnabled(false);
        try {
            WSNotificationMessage[] messages =
                    ConnectionManager.getInstance().getNotificationManagerService().getMessages();
            logPanel.setMessages(messages);
            WSUser user = ConnectionManager.getInstance().getCurrentUser();
            // The clear button is enabled only when there is at least one message and the current
            // user belongs to the administrators group; a failed service call leaves both buttons
            // disabled.
            if (messages.length > 0 && user.isMemberOfGroup(WSUserGroupHelper.ADMINISTRATORS)) {
                clearButton.setEnabled(true);
            }
        } catch (InvokeException e) {}
        super.show();
    }

    private void buildUi() {
        setTitle("text.notification_log_dialog.notification_log");
        setHeader("text.notification_log_dialog.header_info", "icon_toolbar_mail.gif");
        setModal(true);
        LogListenerImpl logListener = new LogListenerImpl(this);
        logPanel = new NotificationTablePanel(logListener);
        logPanel.setPreferredSize(new Dimension(500, 150));
        addContent(logPanel);
        addButton(showButton);
        addButton(clearButton);
        addCloseButton();
        clearButton.setEnabled(false);
        showButton.setEnabled(false);
        clearButton.addActionListener(new ClearLogListener(this));
        showButton.addActionListener(new ShowMessageListener(this));
        // One detail dialog is built here and reused for every message shown.
        messageDialog = new NotificationMessageDialog(owner);
    }
}
