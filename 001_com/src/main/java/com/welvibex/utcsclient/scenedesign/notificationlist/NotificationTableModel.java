/*
 * Table model over an array of notification records, one row each, with five fixed columns: type,
 * date, resource name, subject and recipient. The panel replaces the array through
 * setNotifications and finds the record behind a selected row through getNotification, which
 * bounds-checks the index. Column headings are looked up once, at construction.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationRecord;
import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.table.AbstractTableModel;

final class NotificationTableModel extends AbstractTableModel {

    /**
     * Column indexes; they must match the order of columnKeys and are used by the renderer to pick
     * the cell formatting.
     */
    public final static int COLUMN_TYPE = 0;
    public final static int COLUMN_TIME = 1;
    public final static int COLUMN_RESOURCE = 2;
    public final static int COLUMN_SUBJECT = 3;
    public final static int COLUMN_RECIPIENT = 4;

    private NotificationRecord[] notifications = new NotificationRecord[0];

    private final String[] columnKeys = new String[]{"text.notification_list.notification_type",
            "text.notification_list.time", "text.notification_setup_dialog.resource",
            "text.notification_list.subject", "text.notification_list.recipient"};

    private final String[] columnNames;

    public NotificationTableModel() {
        columnNames = new String[columnKeys.length];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = ResourceManager.getInstance().getText(columnKeys[i]);
        }
    }

    public void setNotifications(NotificationRecord[] notificationMessages) {
        // The array is stored as given, not copied; firing the change makes the table re-read row
        // count and values.
        notifications = notificationMessages;
        fireTableDataChanged();
    }

    public NotificationRecord getNotification(int selectedRow) {
        // Returns null for a negative row, such as -1 when nothing is selected, for a row past the
        // end, or when no array is set.
        if (selectedRow >= 0) {
            if (notifications != null && selectedRow < notifications.length) {
                return notifications[selectedRow];
            }
        }
        return null;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        if (notifications == null) {
            return 0;
        }

        return notifications.length;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case COLUMN_TYPE:
                return this.notifications[rowIndex].type;

            case COLUMN_TIME:
                return this.notifications[rowIndex].message.date;

            case COLUMN_RESOURCE:
                return ElementNames.getText(this.notifications[rowIndex].resource);

            case COLUMN_SUBJECT:
                // Email rows show the subject; other rows show at most the first 20 characters of
                // the body followed by "...". A 30-character body gives its first 20 characters
                // plus "...", a 5-character body all 5 plus "...".
                if (this.notifications[rowIndex].type.equals(NotificationType.EMAIL)) {
                    return this.notifications[rowIndex].message.subject;
                } else {
                    return this.notifications[rowIndex].message.body.substring(0,
                            this.notifications[rowIndex].message.body.length() < 20 ? this.notifications[rowIndex].message.body
                                    .length()
                                    : 20)
                            + "...";
                }

            case COLUMN_RECIPIENT:
                return this.notifications[rowIndex].message.recipient;

        }
        return null;
    }

}
