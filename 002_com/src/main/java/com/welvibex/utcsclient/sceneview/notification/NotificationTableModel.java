/*
 * Table model over an array of notification messages with four fixed columns: type, time, subject
 * and recipient. Column headers are looked up once, at construction, so a later locale change does
 * not rename them. setMessages replaces the array and tells listeners that all data changed. Row
 * accessors index the array directly, so callers must pass a row below getRowCount.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Table model to present notification messages in a table
 */
final class NotificationTableModel extends AbstractTableModel
{
    public static final int COLUMN_TYPE      = 0;
    public static final int COLUMN_TIME      = 1;
    public static final int COLUMN_SUBJECT   = 2;
    public static final int COLUMN_RECIPIENT = 3;
    /**
     * Starts empty so the table shows no rows before the first setMessages.
     */
    private WSNotificationMessage[] messages = new WSNotificationMessage[0];

    /**
     * The order must match the COLUMN_ constants, because getColumnName and getValueAt use the
     * same index into this layout.
     */
    private final String[] columnKeys = new String[] {
                                                   "gtext.type",
                                                   "gtext.time",
                                                   "gtext.subject",
                                                   "gtext.recipient"

    };
    /**
     * Filled in the constructor with one translated header per key, four in all.
     */
    private final String[] columnNames = new String[columnKeys.length];

    public NotificationTableModel()
    {
        for (int i = 0; i < columnNames.length; ++i)
            this.columnNames[i] = Messages.getInstance().getString(columnKeys[i]);
    }

    /**
     * Sets the messages to show. A single null entry is treated as no messages.
     * 
     * @param messages
     *            The messages to show.
     */
    public void setMessages(WSNotificationMessage[] messages)
    {
        // An array holding exactly one null element becomes an empty array; any other array,
        // including one with nulls at other positions, is stored as is. The argument itself must
        // not be null.
        if ((messages.length == 1) && (messages[0] == null))
            this.messages = new WSNotificationMessage[0];
        else
            this.messages = messages;
        // Fires a full data change, so the table rebuilds all its rows; the panel clears its
        // selection before calling this.
        fireTableDataChanged();
    }

    /**
     * Indicates whether the message in the given row is delivered or not.
     * 
     * @param row
     * @return
     */
    public boolean isDelivered(int row)
    {
        // The renderer calls this to paint undelivered messages in red.
        return messages[row].delivered;
    }

    public WSNotificationMessage getMessage(int row)
    {
        return messages[row];
    }

    /*
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /*
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        if (this.messages == null)
            return 0;
        return messages.length;
    }

    /*
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int index)
    {
        return columnNames[index];
    }

    /*
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // For example, row 0 and column 0 return the first message's type string, which the
        // renderer compares with SMS; an unknown column falls through and returns null.
        switch (columnIndex) {
            case COLUMN_TYPE:
                return messages[rowIndex].notificationType;
            case COLUMN_TIME:
                return messages[rowIndex].date;
            case COLUMN_SUBJECT:
                return messages[rowIndex].subject;
            case COLUMN_RECIPIENT:
                return messages[rowIndex].recipient;
        }
        return null;
    }

}
