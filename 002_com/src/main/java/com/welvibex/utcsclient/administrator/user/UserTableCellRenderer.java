/*
 * Renders each cell of the user table with the table font, left alignment and the table's own
 * selection colours, choosing text and icon by column index. Column 0 gets the small user icon,
 * columns 6 and 7 are formatted as WSDate values, and every other column shows its value's text.
 */
package com.welvibex.utcsclient.administrator.user;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class UserTableCellRenderer extends DefaultTableCellRenderer {

    private final ImageIcon smallIcon = Messages.getInstance().getIcon("icon_user_small.png");

    public UserTableCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // hasFocus is always passed as false, so the superclass never draws its focused-cell
        // border.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        setHorizontalAlignment(LEFT);
        setFont(Theme.TABLE_FONT);
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        switch (column) {
            case 0:
                setText(value.toString());
                setIcon(smallIcon);
                break;
            // A null in column 6 renders as an empty string rather than a formatted date.
            case 6:
               if (value != null)
                    setText(ComponentFactory.formatDate((WSDate) value));
               else
                   setText("");
                setIcon(null);
                break;
            case 7:
                setText(ComponentFactory.formatDate((WSDate) value));
                setIcon(null);
                break;
            default:
                // Null values in the remaining columns display as empty text.
                if(value == null) value="";
                setText(value.toString());
                setIcon(null);
                break;
        }
        return this;
    }
}
