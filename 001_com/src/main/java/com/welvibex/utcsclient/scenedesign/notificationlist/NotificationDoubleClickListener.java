/*
 * Opens the editor for a row on double-click by forwarding the table's selected record to the
 * panel's callback.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NotificationDoubleClickListener extends MouseAdapter {

    final NotificationTablePanel panel;

    NotificationDoubleClickListener(NotificationTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The row comes from the table selection, not the click point; with no selection it is -1,
        // the model returns null and nothing happens.
        int selectedRow = panel.table.getSelectedRow();

        if (e.getClickCount() == 2) {
            NotificationRecord selectedAlert = (NotificationRecord) panel.model.getNotification(selectedRow);
            if (selectedAlert != null) {
                panel.callback.onNotificationEdit(selectedAlert);
            }
        }
    }
}
