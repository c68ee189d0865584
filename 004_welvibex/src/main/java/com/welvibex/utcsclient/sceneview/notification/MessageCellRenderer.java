/*
 * Paints every cell of the notification table and reads delivery state from the shared
 * NotificationTableModel. Unselected rows of undelivered messages turn red. The date column gets
 * the mail icon and a formatted date, and the other columns show the value's text.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class MessageCellRenderer extends DefaultTableCellRenderer {
	private final NotificationTableModel model;
	private final ImageIcon icon;

	public MessageCellRenderer(NotificationTableModel mo) {
		model = mo;
		icon = ComponentFactory.loadIcon("icon_toolbar_mail.gif");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Passing false for hasFocus means the focused cell never gets the focus border.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		setHorizontalAlignment(SwingConstants.LEFT);

		setFont(Theme.listFont);
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			// The view row is used directly as the model index to look up delivery.
			setForeground(model.isDeliveredAt(row) ? table.getForeground() : Color.RED);
			setBackground(table.getBackground());
		}

		switch (column) {
		case NotificationTableModel.DATE_COLUMN:
			setIcon(icon);
			setText(ComponentFactory.formatDate((WSDate) value));
			break;
		case NotificationTableModel.SUBJECT_COLUMN:
			setText(value.toString());
			setIcon(null);
			break;
		case NotificationTableModel.RECIPIENT_COLUMN:
			setText(value.toString());
			setIcon(null);
			break;
		// This model returns null for any column past the three known ones, so such cells end up
		// with empty text.
		default:
			if (value == null) {
				value = "";
			}
			setText(value.toString());
			setIcon(null);
			break;
		}
		return this;
	}
}
