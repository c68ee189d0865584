/*
 * Renders every cell of the notification log table by restyling one shared label per cell. Rows of
 * undelivered messages are coloured red unless selected, the type column shows SMS or E-mail text,
 * and the time column shows a mail icon with a formatted date.
 */
package com.welvibex.utcsclient.sceneview.notification;

import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * table cell renderer for log table.
 */
final class MailTypeCellRenderer extends DefaultTableCellRenderer {

    private final ImageIcon mailIcon;
    private final NotificationTableModel model;

    public MailTypeCellRenderer(NotificationTableModel pModel) {
        this.model = pModel;
        mailIcon = ComponentFactory.loadIcon("icon_toolbar_mail.gif");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // Passing false for hasFocus keeps the focus border off single cells, which suits the
        // table's row-only selection.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        setHorizontalAlignment(SwingConstants.LEFT);
        setFont(AppTheme.PANEL_FONT);

        // Selected rows take the table's selection colours; otherwise the model is asked by row
        // index whether the message was delivered, and undelivered ones are shown in red.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            if (model.isDelivered(row)) {
                setForeground(table.getForeground());
            } else {
                setForeground(Color.RED);
            }
            setBackground(table.getBackground());
        }

        switch (column) {
            case NotificationTableModel.COLUMN_TYPE:
                // Icon and alignment are set in every branch because the same component is reused
                // for all cells and would otherwise keep the previous cell's settings.
                setIcon(null);
                setHorizontalAlignment(SwingConstants.CENTER);
                // Any type whose text differs from that of SMS is shown as E-mail, so an unknown
                // type also gets the E-mail label.
                setText(value.toString().equals(NotificationType.SMS.toString()) ? "SMS" : "E-mail");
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
                if (value == null) {
                    value = "";
                }
                setText(value.toString());
                setIcon(null);
        }
        return this;
    }
}
