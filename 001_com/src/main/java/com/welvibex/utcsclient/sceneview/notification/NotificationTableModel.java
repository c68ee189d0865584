/*
 * Table model over an array of notification messages, with one row per message and four columns
 * for type, time, subject and recipient. Column titles are translated once at construction. Each
 * cell value is taken straight from the message fields, and the renderer formats it.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.table.AbstractTableModel;

final class NotificationTableModel extends AbstractTableModel {

    public static final int COLUMN_TYPE = 0;
    public static final int COLUMN_TIME = 1;
    public static final int COLUMN_SUBJECT = 2;
    public static final int COLUMN_RECIPIENT = 3;

    private WSNotificationMessage[] messages = {};
    private final String[] columnKeys = {
            "gtext.type",
            "gtext.time",
            "gtext.subject",
            "gtext.recipient"
    };

    private final String[] columnNames = new String[columnKeys.length];

    public NotificationTableModel() {
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = ResourceManager.getInstance().getText(columnKeys[i]);
        }
    }

    public void setMessages(WSNotificationMessage[] messages) {
        // A one-element array holding only null is treated as an empty list, so the table shows no
        // rows; any other array is stored by reference as given.
        if (messages.length == 1 && messages[0] == null) {
            this.messages = new WSNotificationMessage[0];
        } else {
            this.messages = messages;
        }
        fireTableDataChanged();
    }

    /**
     * Rows index straight into the array, so a row outside 0 to length-1 throws.
     */
    public boolean isDelivered(int row) {
        return messages[row].delivered;
    }

    public WSNotificationMessage getMessage(int row) {
        return messages[row];
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        if (messages == null) {
            return 0;
        }
        return messages.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        switch (column) {
            case COLUMN_TYPE:
                return messages[row].notificationType;

            case COLUMN_TIME:
                return messages[row].date;

            case COLUMN_SUBJECT:
                return messages[row].subject;

            case COLUMN_RECIPIENT:
                return messages[row].recipient;

        }
        // Column indexes other than the four constants yield null.
        return null;
    }
}
