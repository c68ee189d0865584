/*
 * Renders cells of the project table. Column 0 shows the text with a remote or local icon looked
 * up by row in the ProjectTableModel. Columns 3 and 4 format WSDate values. All other columns show
 * toString text.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ProjectCellRenderer extends DefaultTableCellRenderer
{
    private final ImageIcon localIcon;
    private final ImageIcon remoteIcon;

    private final ProjectTableModel projectModel;

    public ProjectCellRenderer(ProjectTableModel projectModel)
    {
        this.projectModel = projectModel;
        this.remoteIcon = ComponentFactory.loadIcon("icon_remote_project.gif");
        this.localIcon = ComponentFactory.loadIcon("icon_local_project.gif");

        this.setBorder(BorderFactory.createEmptyBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Passing false for hasFocus keeps the focused cell from getting the focus highlight.
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        setHorizontalAlignment(JLabel.LEFT);
        setFont(Theme.TABLE_FONT);

        if (isSelected)
        {
            // Colors are set explicitly on every call because the one renderer instance is reused
            // for every cell.
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        if (value == null)
        {
            // The text and icon are cleared for the same reason, so a blank cell does not show
            // what the previous cell drew.
            setText("");
            setIcon(null);

            return this;
        }

        switch(column)
        {
            case 0:
                setText(value.toString());
                // The row index is passed straight to the model to find the project behind the
                // cell.
                setIcon(projectModel.getProjectAt(row).isRemote() ? remoteIcon : localIcon);
                break;

            case 1:
                setText(value.toString());
                setIcon(null);
                break;

            case 2:
                setText(value.toString());
                setIcon(null);
                break;

            case 3:
                // The cell value must be a WSDate here. Any other type fails at this cast.
                setText(ComponentFactory.formatDate((WSDate) value));
                setIcon(null);
                break;

            case 4:
                setText(ComponentFactory.formatDate((WSDate) value));
                setIcon(null);
                break;

            default:
                setText(value.toString());
                setIcon(null);
                break;
        }

        return this;
    }
}
