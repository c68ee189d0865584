/*
 * Draws each cell of the notification table, one renderer instance being reused for every cell.
 * Each call first restores the base look (left alignment, table font, selection or plain colours)
 * and then sets text, alignment and icon by column: the type's label, the formatted message date
 * beside a mail icon, or the value's text centred.
 */
package com.welvibex.utcsclient.scenedesign.notification;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsif.domain.notification.NotificationType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class NotificationCellRenderer extends DefaultTableCellRenderer
{
  private final ImageIcon mailIcon =
      ComponentFactory.loadIcon("icon_toolbar_mail.gif");

  /** Create. */
  public NotificationCellRenderer(NotificationTableModel model)
  {
    // No code.
  }

  /** Return component used for rendering a cell in the table. */
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean selected, boolean hasFocus, int row, int col)
  {
    // Focus is passed as false so the focused cell gets no focus border; every setter below runs
    // on every call because the same component is shared by all cells.
    super.getTableCellRendererComponent(table, value, selected,
        false, row, col);
    setHorizontalAlignment(SwingConstants.LEFT);
    setFont(Theme.TABLE_FONT);
    if (selected)
    {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else
    {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }

    switch(col)
    {
    case NotificationTableModel.COLUMN_TYPE:
      setHorizontalAlignment(SwingConstants.CENTER);
      setText(((NotificationType)value).getLabel());
      setIcon(null);
      break;

    case NotificationTableModel.COLUMN_TIME:
      setIcon(mailIcon);
      setText(ComponentFactory.formatDate((WSDate) value));
      break;

    case NotificationTableModel.COLUMN_RESOURCE:
      setHorizontalAlignment(SwingConstants.CENTER);
      setText(value.toString());
      setIcon(null);
      break;

    case NotificationTableModel.COLUMN_RECIPIENT:
      setHorizontalAlignment(SwingConstants.CENTER);
      setText(value.toString());
      setIcon(null);
      break;

    case NotificationTableModel.COLUMN_SUBJECT:
      setHorizontalAlignment(SwingConstants.CENTER);
      setText(value.toString());
      setIcon(null);
      break;

    // Columns other than the five named ones keep left-aligned text, with a null value shown as an
    // empty string.
    default:
      if (value == null)
      {
        value = "";
      }
      setText(value.toString());
      setIcon(null);
    }

    return this;
  }
}
