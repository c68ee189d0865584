/*
 * Draws every cell of the control log table, since it is installed as the Object renderer. It
 * turns each column's raw model value into text: a formatted date with a mail icon, a localized
 * event label, the trigger string, the sender address, or SMS versus E-mail. Cell colours follow
 * the table's selection state.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.controller.control.ControlType;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class LogCellRenderer extends DefaultTableCellRenderer {
	private ImageIcon mailIcon = ComponentFactory.loadIcon("icon_mail_controlled.gif");


	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Passing false for hasFocus keeps the focused cell from getting the default focus
		// decoration.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(AppTheme.PANEL_FONT);

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// One renderer instance paints every cell, so each branch sets both text and icon.
		// Otherwise the mail icon from a date cell would linger in the next cell painted.
		switch (column) {
			case LogTableModel.COL_DATE: {
				setText(ComponentFactory.formatDate((WSDate) value));
				setIcon(mailIcon);
				break;
			}
			case LogTableModel.COL_EVENT: {
				// The model returns the event type boxed as an Integer.
				setText(ControlLogDialog.describeEventType(((Integer) value).intValue()));
				setIcon(null);
				break;
			}
			case LogTableModel.COL_STRING: {
				setText(value.toString());
				setIcon(null);
				break;
			}
			case LogTableModel.COL_SENDER: {
				WSEmailAddress sender = (WSEmailAddress) value;
				// Unlike the details dialog, the table shows only the address. A null sender gets
				// localized unknown text.
				if (sender != null) {
					setText(sender.address);
				} else {
					setText(ResourceManager.getInstance().getText("text.control_log_table.unknown_sender"));
				}
				setIcon(null);
				break;
			}
			case LogTableModel.COL_TYPE: {
				setHorizontalAlignment(SwingConstants.CENTER);
				// The types are compared by their string forms, so any type other than SMS is
				// shown as "E-mail".
				setText(value.toString().equals(ControlType.SMS.toString()) ? "SMS" : "E-mail");
				setIcon(null);
				break;
			}
			default: {
				// This branch covers columns with no case above. A null value is shown as empty
				// text rather than throwing.
				if (value == null) {
					value = "";
				}

				setText(value.toString());
				setIcon(null);
			}
		}

		return this;
	}
}
