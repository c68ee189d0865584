/*
 * Renders every cell of the notification log as one reused label. When a row is selected it uses
 * the table's selection colours; otherwise it uses the table's foreground, or red when the model
 * reports the row's message as not delivered. The column index picks the format: the type column
 * becomes a centred "SMS" or "E-mail", the time column gets the mail icon and a formatted date,
 * and the other columns show the value's text.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.notification.NotificationType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * Cell renderer for the log.
 */
final class NotificationCellRenderer extends DefaultTableCellRenderer {
	private final ImageIcon mailIcon;
	private final NotificationTableModel model;

	public NotificationCellRenderer(NotificationTableModel model) {
		this.model = model;
		this.mailIcon = ComponentFactory.loadIcon("icon_toolbar_mail.gif");
	}

	/*
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// hasFocus is passed on as false, so the default renderer never draws a focus border on
		// the focused cell.
		super.getTableCellRendererComponent(table, value, isSelected, false,
				row, column);

		// The same label paints every cell, so alignment, font and icon are reset on each call;
		// otherwise the type column's centring would carry into the cells painted after it.
		setHorizontalAlignment(JLabel.LEFT);
		setFont(Theme.DEFAULT_FONT);

		// Set colors
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			// The row index from JTable goes straight to the model to read that message's
			// delivered flag.
			setForeground(model.isDelivered(row) ? table.getForeground()
					: Color.RED);
			setBackground(table.getBackground());
		}

		// Set values
		switch (column) {
		case NotificationTableModel.COLUMN_TYPE:
			setIcon(null);
			setHorizontalAlignment(JLabel.CENTER);
			// Any type other than SMS, including one the client does not know, is shown as
			// "E-mail"; the value must be non-null here.
			setText(value.toString().equals(NotificationType.SMS.toString()) ? "SMS"
					: "E-mail");

			break;
		case NotificationTableModel.COLUMN_TIME:
			setIcon(mailIcon);
			setText(ComponentFactory.formatDate((WSDate) value));
			break;
		case NotificationTableModel.COLUMN_SUBJECT:
			setText(value.toString());
			setIcon(null);
			break;
		case NotificationTableModel.COLUMN_RECIPIENT:

			setText(value.toString());
			setIcon(null);
			break;
		default:
			if (value == null)
				value = "";

			setText(value.toString());
			setIcon(null);
		}

		return this;
	}
}
