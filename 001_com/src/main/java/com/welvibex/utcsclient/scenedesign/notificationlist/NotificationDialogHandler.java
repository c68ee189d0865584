/*
 * Turns table panel events into dialog actions: a selection stores the record and enables the edit
 * and remove buttons, a double-click opens the editor for the record's type, and Escape disposes
 * the dialog. It writes the dialog's package-visible fields directly, the same ones the button
 * actions read.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcsclient.scenedesign.editor.MainFrame;

class NotificationDialogHandler implements NotificationCallback {

    final NotificationListDialog dialog;

    NotificationDialogHandler(NotificationListDialog dialog) {
        this.dialog = dialog;
    }

    public void onNotificationSelected(NotificationRecord notification) {
        dialog.selectedNotification = notification;
        dialog.editButton.setEnabled(true);
        dialog.removeButton.setEnabled(true);
    }

    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.scenedesign.notificationlist.NotificationCallback#onNotificationEdit(com.welvibex.notification.model.NotificationRecord)
     */
    public void onNotificationEdit(NotificationRecord notification) {
        // Stored first so the edit and remove buttons, which read selectedNotification, act on the
        // double-clicked record afterwards.
        dialog.selectedNotification = notification;

        if (dialog.selectedNotification.type.equals(NotificationType.EMAIL)) {
            dialog.resourceEditor.setNotification(dialog.selectedNotification);
            // The project is marked modified before the editor is shown, whether or not anything
            // is changed in it.
            dialog.notificationList.markModified();
            MainFrame.getInstance().showDialog(dialog.resourceEditor);
        } else {
            dialog.messageEditor.setNotification(dialog.selectedNotification);
            dialog.notificationList.markModified();
            MainFrame.getInstance().showDialog(dialog.messageEditor);
        }
    }

    /* (non-Javadoc)
     * @see com.welvibex.utcsclient.scenedesign.notificationlist.NotificationCallback#onDialogClose()
     */
    public void onDialogClose() {
        dialog.dispose();
    }

}
