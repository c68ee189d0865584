/*
 * Serves the control log entries to the table as five columns: control type, date, event number,
 * trigger string and sender. Values are returned raw for LogCellRenderer to format, and the column
 * headers are localized once when the model is built.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.table.AbstractTableModel;

class LogTableModel extends AbstractTableModel
{
    private WSMessageControlLogEntry entries[];
    /**
     * Fixed at 5, matching the five column keys and the column constants below.
     */
    private int columnCount;
    public static final int TYPE_COLUMN = 0;
    public static final int DATE_COLUMN = 1;
    public static final int EVENT_COLUMN = 2;
    public static final int STRING_COLUMN = 3;
    public static final int SENDER_COLUMN = 4;
    private final String columnKeys[] = {
        "text.control_log_table.type", "text.control_log_table.date", "text.control_log_table.event", "text.control_log_table.string", "text.control_log_table.sender"
    };
    private final String columnNames[];

    public LogTableModel()
    {
        entries = new WSMessageControlLogEntry[0];
        columnCount = 5;
        columnNames = new String[columnKeys.length];
        int i = 0;
        // Fills columnNames from columnKeys until every key has been looked up.
        do
        {
            if(i >= columnNames.length)
                break;
            columnNames[i] = Messages.getInstance().getText(columnKeys[i]);
            i++;
        } while(true);
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public void setEntries(WSMessageControlLogEntry newEntries[])
    {
        entries = newEntries;
        // Notifies the table that all rows may have changed, so it re-reads the row count and the
        // values.
        fireTableDataChanged();
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public int getRowCount()
    {
        if(entries != null)
            return entries.length;
        else
            return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // A null array or a row past its end gives null instead of an exception, as does any
        // column other than 0 to 4.
        if(entries != null && rowIndex < entries.length)
            switch(columnIndex)
            {
            default:
                return null;

            case 0:
                return entries[rowIndex].controlType;

            case 1:
                return entries[rowIndex].date;

            case 2:
                return new Integer(entries[rowIndex].logEntryType);

            case 3:
                return entries[rowIndex].triggerString;

            case 4:
                return entries[rowIndex].senderAddress;
            }
        else
            return null;
    }
}
