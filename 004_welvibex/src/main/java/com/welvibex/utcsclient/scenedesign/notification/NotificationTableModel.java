/*
 * Supplies the notification table with one row per ResourceEvent and four columns: message date,
 * resource name, subject and recipient. Column headers are looked up from message keys once, when
 * the model is built.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcsclient.resource.ResourceNames;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.project.ResourceEvent;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing notifications
 */
final class NotificationTableModel extends AbstractTableModel
{
	//--- Control fields
	public static final int COLUMN_TIME = 0;
	/**
	 * These constants index both columnKeys and the renderer's switch, so reordering columns means
	 * changing all three together.
	 */
	public static final int COLUMN_RESOURCE = 1;
	public static final int COLUMN_SUBJECT = 2;
	public static final int COLUMN_RECIPIENT = 3;

	//--- Variables
	private ResourceEvent[] notifications = new ResourceEvent[0];
	private final String[] columnKeys = { "text.notification_list.time", "text.notification_setup_dialog.resource", "text.notification_list.subject", "text.notification_list.recipient" };
	private final String[] columnNames = new String[columnKeys.length];

	//-------------------------------------------------------------------------------------------------
	// public constructor
	//-------------------------------------------------------------------------------------------------

	public NotificationTableModel()
	{
		// Headers are resolved here, so a later locale change does not rename them.
		for (int i = 0; i < columnNames.length; i++)
			columnNames[i] = Messages.getInstance().getText(columnKeys[i]);
	}

//-------------------------------------------------------------------------------------------------
// public functions
//-------------------------------------------------------------------------------------------------

	/** Set notifications */
	public void setNotifications(ResourceEvent[] notifications)
	{
		// The array is held rather than copied, and a null array gives zero rows; firing the
		// change makes the table re-query its row count and repaint.
		this.notifications = notifications;
		fireTableDataChanged();
	}
	
	/** Get a specific notification*/
	public ResourceEvent getNotification(int index)
	{
		// Returns null instead of throwing for -1, for indexes past the end, or for a null array,
		// so callers can pass a raw selection index.
		if (index >= 0 && notifications != null && index < notifications.length)
			return notifications[index];
		return null;
	}

//-------------------------------------------------------------------------------------------------

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public int getRowCount()
	{
		if (notifications == null)
			return 0;
		return notifications.length;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		// There is no bounds check here, because the table only asks for rows below getRowCount.
		switch (columnIndex)
		{
		case COLUMN_TIME: 
			return notifications[rowIndex].message.date;
		case COLUMN_RESOURCE: 
			return ResourceNames.getResourceName(notifications[rowIndex].resource);
		case COLUMN_SUBJECT: 
			return notifications[rowIndex].message.subject;
		case COLUMN_RECIPIENT: 
			return notifications[rowIndex].message.recipient;
		default: 
			return null;
		}
	}
}
