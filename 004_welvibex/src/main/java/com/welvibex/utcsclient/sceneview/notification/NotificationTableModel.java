/*
 * Table model over an array of notification messages with three columns: time, subject and
 * recipient. The column headers are looked up from resource keys once, in the constructor.
 * setMessages replaces the whole array and notifies listeners so the table repaints. A one-element
 * array holding only null counts as no messages.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.table.AbstractTableModel;

final class NotificationTableModel extends AbstractTableModel {
	// column indexes
	public static final int DATE_COLUMN = 0;
	public static final int SUBJECT_COLUMN = 1;
	public static final int RECIPIENT_COLUMN = 2;

	private final String[] columnNames;
	/**
	 * The order must match DATE_COLUMN, SUBJECT_COLUMN and RECIPIENT_COLUMN, which the renderer
	 * switches on.
	 */
	private final String[] columnKeys = { "gtext.time", "gtext.subject",
			"gtext.recipient" };
	private WSNotificationMessage[] messages = new WSNotificationMessage[0];

	// *********************************** << Constructor

	public NotificationTableModel() {
		columnNames = new String[columnKeys.length];

		for (int i = 0; i < columnNames.length; i++) {
			columnNames[i] = Messages.getInstance().getString(columnKeys[i]);
		}
	}

	// *********************************** << Public methods

	public void setMessages(WSNotificationMessage[] msg) {
		// For example, a service reply of [null] gives zero rows instead of a row whose fields
		// would be read from null.
		if (msg.length == 1 && msg[0] == null) {
			messages = new WSNotificationMessage[0];
		} else {
			messages = msg;
		}
		fireTableDataChanged();
	}

	public boolean isDeliveredAt(int i) {
		// i is the table row index; a value outside the array throws
		// ArrayIndexOutOfBoundsException.
		return messages[i].delivered;
	}

	public WSNotificationMessage getMessage(int i) {
		return messages[i];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		if (messages == null)
			return 0;
		return messages.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * The values are raw fields (the date stays a WSDate), and MessageCellRenderer formats them
	 * for display.
	 */
	public Object getValueAt(int row, int col) {
		switch (col) {
		case 0:
			return messages[row].date;
		case 1:
			return messages[row].subject;
		case 2:
			return messages[row].recipient;
		default:
			return null;
		}
	}
}
