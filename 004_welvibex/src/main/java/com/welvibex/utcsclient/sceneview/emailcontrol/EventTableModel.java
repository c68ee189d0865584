/*
 * Table model over an array of log entries, one row per entry, with columns for date, event code,
 * trigger string and sender. setEntries replaces the array and notifies the table; the column
 * headers are localized once, when the model is constructed.
 */
package com.welvibex.utcsclient.sceneview.emailcontrol;

import com.welvibex.utcs.webservice.WSEmailControlLogEntry;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.table.AbstractTableModel;

class EventTableModel extends AbstractTableModel
{
    private WSEmailControlLogEntry[] entries = new WSEmailControlLogEntry[0];
    /**
     * Fixed at 4, matching the four column constants and the four header keys.
     */
    private int columnCount = 4;
     
    public static final int DATE_COLUMN = 0;
    public static final int EVENT_COLUMN = 1;
    public static final int STRING_COLUMN = 2;
    public static final int SENDER_COLUMN = 3;

    private final String[] columnKeys =
	{
		"text.emailcontrol_log_table.date",
		"text.emailcontrol_log_table.event",
		"text.emailcontrol_log_table.string",
		"text.emailcontrol_log_table.sender",
	};

	private final String[] columnNames = new String[columnKeys.length];

	public EventTableModel()
	{
        super();
		for (int i = 0; i < columnNames.length; i++)
		{
			// Header texts are resolved only here, so they follow the locale that is active when
			// the model is built.
			columnNames[i] = Messages.getInstance().getString(columnKeys[i]);
        }
	}

	public String getColumnName(int index)
	{
		return columnNames[index];
	}

    public void setEntries (WSEmailControlLogEntry[] newEntries)
	{
		this.entries = newEntries;
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public int getRowCount()
	{
		// A null array is reported as zero rows.
		if (entries != null) {
			return entries.length;
		} else {
			return 0;
		}
	}

	public Object getValueAt(int row, int col)
	{
		// Rows beyond the array and unknown columns return null; the event code is boxed so the
		// renderer can cast it to Integer.
		if (entries != null && row < entries.length)
		{
			switch (col)
			{
			case DATE_COLUMN:
				return entries[row].date;
                
			case EVENT_COLUMN:
				return new Integer(entries[row].logEntryType);
                
			case STRING_COLUMN:
				return entries[row].triggerString;
                
			case SENDER_COLUMN:
				return entries[row].senderAddress;
                
			}
		}
        
		return null;
	}
}
