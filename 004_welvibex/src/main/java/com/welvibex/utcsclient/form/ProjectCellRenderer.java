/*
 * Renders cells of the project table. In column 0 an icon marks each project as remote or local,
 * columns 3 and 4 show formatted dates, and all other columns show the value's text.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class ProjectCellRenderer extends DefaultTableCellRenderer {

  /**
   * Loaded once in the constructor and shared by every cell.
   */
  private final ImageIcon localIcon, remoteIcon;
  private final ProjectTableModel projects;

  public ProjectCellRenderer(ProjectTableModel projects) {
    this.projects = projects;
    remoteIcon = ComponentFactory.loadIcon("icon_remote_project.gif");
    localIcon = ComponentFactory.loadIcon("icon_local_project.gif");
    setBorder(BorderFactory.createEmptyBorder());
  }

  /**
   * One reused component draws every cell, so each call resets alignment, font, colours and icon;
   * a skipped reset would carry the previous cell's look into the next.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {

    // Focus is never passed on, so no focus border is painted
    super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

    setHorizontalAlignment(SwingConstants.LEFT);
    setFont(Theme.listFont);

    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }

    // A null value draws an empty cell with no icon, whatever the column.
    if (value == null) {
      setText("");
      setIcon(null);
      return this;
    }

    switch (column) {
      case 0:
        setText(value.toString());
        // The row index is passed straight to the model to choose the icon.
        setIcon(projects.getProjectAt(row).isRemote() ? remoteIcon : localIcon);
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
        // Values in columns 3 and 4 must be WSDate objects, or the cast throws.
        setText(ComponentFactory.formatDate((WSDate) value));
        setIcon(null);
        break;

      case 4:
        setText(ComponentFactory.formatDate((WSDate) value));
        setIcon(null);
        break;

      default: // Others
        setText(value.toString());
        setIcon(null);
    }

    return this;
  }

}
