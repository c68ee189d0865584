/*
 * Callbacks the list panel makes to its owner on row selection, row double-click and Escape.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsif.domain.notification.NotificationRecord;

interface NotificationListListener
{
  public void selectNotification(NotificationRecord notification);

  public void openNotification(NotificationRecord notification);

  public void close();
}
