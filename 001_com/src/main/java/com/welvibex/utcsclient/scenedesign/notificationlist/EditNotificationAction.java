/*
 * Handles the edit button: it routes the selected record to the email or SMS editor of the owning
 * dialog, both created once there and reused.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the matching editor for the selected record. As with a double-click, this marks the project
 * modified.
 */
class EditNotificationAction implements ActionListener {

    final NotificationListDialog dialog;

    EditNotificationAction(NotificationListDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Email records go to the email editor and every other type to the SMS editor;
        // selectedNotification is set here because the edit button is only enabled after a
        // selection.
        if (dialog.selectedNotification.type.equals(NotificationType.EMAIL)) {
            dialog.resourceEditor.setNotification(dialog.selectedNotification);
            dialog.notificationList.markModified();
            MainFrame.getInstance().showDialog(dialog.resourceEditor);
        } else {
            dialog.messageEditor.setNotification(dialog.selectedNotification);
            dialog.notificationList.markModified();
            MainFrame.getInstance().showDialog(dialog.messageEditor);
        }
    }
}
