/*
 * Handles the remove button: after confirmation it removes the selected record from the project,
 * reloads the table from the project's resources and disables both buttons, as no row is selected
 * any more.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.utcsclient.dialog.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveNotificationAction implements ActionListener {

    final NotificationListDialog dialog;

    RemoveNotificationAction(NotificationListDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        int choice = MessageDialog.askOkCancel(dialog.owner, "text.remove_notification_dialog.title",
                "text.remove_notification_dialog.message", new String[]{dialog.selectedNotification.message.subject});
        // Only a result of 0 removes the record; any other leaves everything unchanged.
        if (choice == 0) {
            dialog.notificationList.removeResource(dialog.selectedNotification);
            dialog.table.setNotifications(dialog.notificationList.getResources());
            dialog.editButton.setEnabled(false);
            dialog.removeButton.setEnabled(false);
        }
    }
}
