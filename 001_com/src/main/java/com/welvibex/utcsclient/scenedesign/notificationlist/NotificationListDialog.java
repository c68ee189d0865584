/*
 * Dialog listing a project's notification resources in a table, with remove, edit and close
 * buttons. The table panel reports events to a NotificationDialogHandler, and the button actions
 * and that handler share this dialog's package-visible fields: the project, the selected record,
 * the table and the two editor dialogs. setNotificationList must be called before any record can
 * be edited or removed, since those paths use the project.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.scenedesign.notification.EmailNotificationDialog;
import com.welvibex.utcsclient.scenedesign.sms.SmsNotificationDialog;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;

public final class NotificationListDialog extends BaseDialog {

    Frame owner;
    /**
     * Source of the listed records; removal and marking modified go through it.
     */
    Project notificationList;
    NotificationTablePanel table;

    /**
     * Last record reported by the table; set on selection or double-click and read by the edit and
     * remove actions.
     */
    NotificationRecord selectedNotification;

    EmailNotificationDialog resourceEditor;
    SmsNotificationDialog messageEditor;

    final JButton removeButton = ComponentFactory.createButton("text.notification_list_dialog.remove_button");
    final JButton editButton = ComponentFactory.createButton("gtext.edit");

    public NotificationListDialog(Frame owner) {
        super(owner);
        this.owner = owner;
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // Errors while building the UI are printed and not rethrown, so construction still
            // returns.
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNotificationList(Project dataModel) {
        this.notificationList = dataModel;
        table.setNotifications(dataModel.getResources());
    }

    @Override
    public void show() {
        // Initialize buttons
        editButton.setEnabled(false);
        // Buttons start disabled on every showing and are enabled again only by a new selection.
        removeButton.setEnabled(false);

        super.show();
    }

    private void buildUi() {
        setTitle("text.notification_list_dialog.title");
        setHeader("text.notification_list_dialog.header_info", "icon_toolbar_mail.gif");

        NotificationCallback callback = new NotificationDialogHandler(this);
        table = new NotificationTablePanel(callback);
        table.setPreferredSize(new Dimension(500, 150));

        addContent(table);

        resetButtonGlue();
        addButton(removeButton);
        addButton(editButton);
        addCloseButton();

        // Actions
        editButton.setEnabled(false);
        removeButton.setEnabled(false);

        removeButton.addActionListener(new RemoveNotificationAction(this));
        editButton.addActionListener(new EditNotificationAction(this));

        // Notification editor dialogs
        resourceEditor = new EmailNotificationDialog(owner);
        messageEditor = new SmsNotificationDialog(owner);

    }
}
