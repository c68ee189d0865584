/*
 * Exposes an array of log entries as a five-column table. The column constants put type at 0, then
 * date, event, string and sender, matching the order of columnKeys. The headers are localized
 * once, in the constructor. getValueAt returns raw field values and leaves formatting to
 * LogCellRenderer.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;
import com.welvibex.utcsclient.ui.ResourceManager;

import javax.swing.table.AbstractTableModel;

class LogTableModel extends AbstractTableModel {
	private WSMessageControlLogEntry[] entries = new WSMessageControlLogEntry[0];


	/**
	 * This must equal the length of columnKeys, because getColumnName indexes columnNames, which
	 * is sized from columnKeys.
	 */
	private int columnCount = 5;


	public static final int COL_DATE = 1;


	public static final int COL_EVENT = 2;


	public static final int COL_STRING = 3;


	public static final int COL_SENDER = 4;


	/**
	 * The position of each key in columnKeys must match these indices, or the headers won't line
	 * up with the cells.
	 */
	public static final int COL_TYPE = 0;


	private final String[] columnKeys = {"text.control_log_table.type", "text.control_log_table.date", "text.control_log_table.event", "text.control_log_table.string", "text.control_log_table.sender"};


	private final String[] columnNames = new String[columnKeys.length];


	public LogTableModel() {
		for (int i = 0; i < columnNames.length; i++) {
			columnNames[i] = ResourceManager.getInstance().getText(columnKeys[i]);
		}
	}


	@Override
	public String getColumnName(int index) {
		return columnNames[index];
	}


	/**
	 * The array reference is kept as given. fireTableDataChanged makes the table ask again for its
	 * row count and every cell.
	 */
	public void setEntries(WSMessageControlLogEntry[] logEntries) {
		entries = logEntries;

		fireTableDataChanged();
	}


	public int getColumnCount() {
		return columnCount;
	}


	public int getRowCount() {
		return (entries != null ? entries.length : 0);
	}


	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row past the end, or an unknown column, returns null; the renderer's default branch
		// shows null as empty text.
		if (entries != null && rowIndex < entries.length) {
			switch (columnIndex) {
				case COL_TYPE: {
					return entries[rowIndex].controlType;
				}
				case COL_DATE: {
					return entries[rowIndex].date;
				}
				case COL_EVENT: {
					// The value is boxed because getValueAt returns Object; LogCellRenderer
					// unboxes it.
					return new Integer(entries[rowIndex].logEntryType);
				}
				case COL_STRING: {
					return entries[rowIndex].triggerString;
				}
				case COL_SENDER: {
					return entries[rowIndex].senderAddress;
				}
			}
		}

		return null;
	}
}
