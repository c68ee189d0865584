/*
 * Supplies the rows and five columns of the notification table from an array of
 * NotificationRecord. Column titles are looked up once, at construction, from message keys whose
 * order must match the COLUMN_ constants; cell values are read from the array on each request.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.notification.NotificationRecord;
import com.welvibex.utcsif.domain.notification.NotificationType;

import javax.swing.table.AbstractTableModel;

final class NotificationTableModel extends AbstractTableModel
{
  public static final int COLUMN_TYPE = 0;
  public static final int COLUMN_TIME = 1;
  public static final int COLUMN_RESOURCE = 2;
  public static final int COLUMN_SUBJECT = 3;
  public static final int COLUMN_RECIPIENT = 4;

  /**
   * Starts empty rather than null; setNotifications may still store null, which getRowCount and
   * getNotification treat as no rows.
   */
  private NotificationRecord[] notifications = new NotificationRecord[0];

  private final String[] columnKeys = new String[] {
      "text.notification_list.notification_type",
      "text.notification_list.time",
      "text.notification_setup_dialog.resource",
      "text.notification_list.subject",
      "text.notification_list.recipient"};
  private final String[] columnNames;

  /** Create. */
  public NotificationTableModel()
  {
    // Fetch column names.
    columnNames = new String[columnKeys.length];
    for (int i = 0; i < columnNames.length; i++)
    {
      columnNames[i] = Messages.getInstance().getText(columnKeys[i]);
    }
  }

  /** Set rows (one for each notification). */
  public void setNotifications(NotificationRecord[] notifications)
  {
    // The given array is stored as is, and every listener is told to reread all rows.
    this.notifications = notifications;
    fireTableDataChanged();
  }

  /** Get the notification for the selected row. */
  public NotificationRecord getNotification(int row)
  {
    // Returns null for -1 (no selection) and any other index outside the array, which callers use
    // to skip their action.
    if (row >= 0 && notifications != null && row < notifications.length)
    {
      return notifications[row];
    }
    return null;
  }

  /**@see javax.swing.table.AbstractTableModel#getColumnCount() */
  public int getColumnCount()
  {
    return columnNames.length;
  }

  /**@see javax.swing.table.AbstractTableModel#getRowCount() */
  public int getRowCount()
  {
    if (notifications == null)
    {
      return 0;
    }
    return notifications.length;
  }

  /**@see javax.swing.table.AbstractTableModel#getColumnName(int) */
  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  /**@see javax.swing.table.AbstractTableModel#getValueAt(int, int) */
  public Object getValueAt(int row, int col)
  {
    switch(col)
    {
    case COLUMN_TYPE: return notifications[row].type;
    case COLUMN_TIME: return notifications[row].message.date;
    case COLUMN_RESOURCE: return ResourceLabels.getText(notifications[row].resource);
    case COLUMN_SUBJECT:
      // E-mail rows show the subject; other rows show at most the first 20 characters of the body
      // followed by "...", e.g. the 8-character body "Alarm on" becomes "Alarm on..." and a
      // 30-character body keeps characters 0 to 19.
      if (notifications[row].type.equals(NotificationType.EMAIL))
      {
        return notifications[row].message.subject;
      }
      else
      {
        return new StringBuffer().append(
            notifications[row].message.body.substring(0,
                notifications[row].message.body.length() < 20 ? notifications[row].message.body.length() : 20)).
                append("...").toString();
      }
    case COLUMN_RECIPIENT: return notifications[row].message.recipient;
    default:
       
    }
    return null;
  }
}
