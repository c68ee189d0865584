/*
 * Reports a selection change in the notification table to the panel's callback, which enables the
 * dialog's edit and remove buttons.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NotificationSelectionListener implements ListSelectionListener {

    final NotificationTablePanel panel;

    NotificationSelectionListener(NotificationTablePanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // In single selection mode the lead index is the selected row; an index without a record,
        // such as -1, yields null and is not reported.
        NotificationRecord selectedAlert = (NotificationRecord) panel.model.getNotification(lsm.getLeadSelectionIndex());

        if (selectedAlert != null) {
            panel.callback.onNotificationSelected(selectedAlert);
        }
    }

}
