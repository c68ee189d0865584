/*
 * Draws every cell of the control log table, choosing text and icon by column index from the raw
 * values that LogTableModel returns. One renderer instance is reused for all cells, so each branch
 * sets or clears the icon itself.
 */
package com.welvibex.utcsclient.sceneview.control;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcs.webservice.WSEmailAddress;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.control.ControlType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class LogCellRenderer extends DefaultTableCellRenderer
{
    private ImageIcon mailIcon;

    LogCellRenderer()
    {
        mailIcon = ComponentFactory.loadIcon("icon_mail_controlled.gif");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Passes false for focus, so no focus border is drawn on the cell.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        // 2 is SwingConstants.LEFT; the type column below switches to 0, which is CENTER.
        setHorizontalAlignment(2);
        setFont(Theme.font);
        if(isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        switch(column)
        {
        case 0:
            setIcon(null);
            setHorizontalAlignment(0);
            // Control types whose text matches SMS show "SMS", and every other type shows
            // "E-mail".
            setText(value.toString().equals(ControlType.SMS.toString()) ? "SMS" : "E-mail");
            break;

        case 1:
            setText(ComponentFactory.formatDate((WSDate)value));
            setIcon(mailIcon);
            break;

        case 2:
            // The model boxes the event number as an Integer, which is unboxed here for the text
            // lookup.
            setText(ControlLogDialog.describeEvent(((Integer)value).intValue()));
            setIcon(null);
            break;

        case 3:
            setText(value.toString());
            setIcon(null);
            break;

        case 4:
            WSEmailAddress address = (WSEmailAddress)value;
            // A missing sender shows the localized unknown sender text instead of an address.
            if(address != null)
                setText(address.address);
            else
                setText(Messages.getInstance().getText("text.control_log_table.unknown_sender"));
            setIcon(null);
            break;

        default:
            // Columns beyond the five known ones show an empty string for null.
            if(value == null)
                value = "";
            setText(value.toString());
            setIcon(null);
            break;
        }
        return this;
    }
}
