/*
 * Renders notification table cells: the time column shows a mail icon and a formatted date, while
 * the resource, subject and recipient columns show centered text. Cell colours follow the table's
 * selection state.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class NotificationCellRenderer extends DefaultTableCellRenderer
{
	private final ImageIcon mailIcon;
	private final NotificationTableModel tableModel;

	public NotificationCellRenderer(NotificationTableModel tableModel)
	{
		super();
		this.tableModel = tableModel;
		mailIcon = ComponentFactory.loadIcon("icon_toolbar_mail.gif");
	}

	/** Provides the component to render grid cells */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Focus is passed as false, so the focused cell never gets a focus border.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// The same renderer instance draws every cell, so alignment and icon are reset on each
		// call; otherwise a centered or iconed cell would carry its settings into the next one.
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(Theme.listFont);
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		switch(column)
		{
		case NotificationTableModel.COLUMN_TIME:
			setIcon(mailIcon);
			// The model returns the message date for this column; any value that is not a WSDate
			// throws here.
			WSDate d = (WSDate)value;
			setText(ComponentFactory.formatDate(d));
			break;
		case NotificationTableModel.COLUMN_RESOURCE:
			setHorizontalAlignment(SwingConstants.CENTER);
			setText(value.toString());
			setIcon(null);
			break;
		case NotificationTableModel.COLUMN_SUBJECT:
			setHorizontalAlignment(SwingConstants.CENTER);
			setText(value.toString());
			setIcon(null);
			break;
		case NotificationTableModel.COLUMN_RECIPIENT:
			setHorizontalAlignment(SwingConstants.CENTER);
			setText(value.toString());
			setIcon(null);
			break;
		default:
			// Only this branch tolerates null; the named text columns call toString on the value
			// directly.
			if(value == null)
				value = "";
			setText(value.toString());
			setIcon(null);
			break;
		}
		return this;
	}
}
