/*
 * Events the table panel reports to its owner: a row selected, a row double-clicked, Escape
 * pressed.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;

interface NotificationCallback {

    void onNotificationSelected(NotificationRecord notification);

    void onNotificationEdit(NotificationRecord notification);

    void onDialogClose();

}
