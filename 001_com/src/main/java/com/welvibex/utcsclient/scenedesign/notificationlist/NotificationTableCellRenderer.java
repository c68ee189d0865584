/*
 * Renders every cell of the notification table: the type column shows the type's display name, the
 * time column a mail icon with the formatted date, and the other columns their text centred. One
 * instance serves all cells, so each call resets font, colours, alignment and icon.
 */
package com.welvibex.utcsclient.scenedesign.notificationlist;

import com.welvibex.notification.model.NotificationType;
import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class NotificationTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Loaded once in the constructor and shared by every time cell.
     */
    private final ImageIcon icon;

    public NotificationTableCellRenderer(NotificationTableModel notificationTableModel) {
        icon = ComponentFactory.loadIcon("icon_toolbar_mail.gif");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Inherit formatting from super class.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

        // Left is the default; only the time column keeps it, the other listed columns switch to
        // centre below.
        this.setHorizontalAlignment(SwingConstants.LEFT);

        // All cells use the same font
        setFont(AppTheme.PANEL_FONT);

        // Setup colors
        if (isSelected) {
            // Colours are set on both branches because the reused component would otherwise keep
            // the previous cell's colours.
            this.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        switch (column) {
            case NotificationTableModel.COLUMN_RESOURCE:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                setText(value.toString());
                // The icon must be cleared in every non-time column, since the same component may
                // have last drawn a time cell with the icon.
                setIcon(null);
                break;
            case NotificationTableModel.COLUMN_SUBJECT:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                setText(value.toString());
                setIcon(null);
                break;
            case NotificationTableModel.COLUMN_RECIPIENT:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                setText(value.toString());
                setIcon(null);
                break;
            case NotificationTableModel.COLUMN_TYPE:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                setText(((NotificationType) value).getDisplayName());
                setIcon(null);
                break;
            case NotificationTableModel.COLUMN_TIME:
                this.setIcon(icon);
                setText(ComponentFactory.formatDate((WSDate) value));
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
