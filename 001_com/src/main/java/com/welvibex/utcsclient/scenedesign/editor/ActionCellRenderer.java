/*
 * Renders cells of the mouse-action table. The direct column is shown as a disabled radio button,
 * the action column as a localized label, and the other columns as plain text. Every cell uses the
 * panel font and the table's selection or normal colors, with a fixed preferred width.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.model.MouseAction;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the resource function table
 */
class ActionCellRenderer extends DefaultTableCellRenderer {
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
    // hasFocus is passed as false, so a focused cell draws no focus border.
    super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
    setAlignmentX(0.0f);
    JComponent comp = this;
    if (column == 3) {
      // Column 3 gets a new JRadioButton on each call, disabled so it only shows the Boolean and
      // cannot be toggled; value must be a Boolean here.
      comp = new JRadioButton("", ((Boolean) value).booleanValue());
      comp.setEnabled(false);
      comp.setAlignmentX(0.5f);
    } else if (column == 1) {
      if (MouseAction.PRESS.equals(value)) {
        setText(ResourceManager.getInstance().getText("text.resource.function.mouse_action.follow"));
      } else if (MouseAction.HOVER.equals(value)) {
        setText(ResourceManager.getInstance().getText("text.resource.function.mouse_action.ignore"));
      } else {
        setText(ResourceManager.getInstance().getText("text.resource.function.mouse_action.popup_dialog"));
      }
    }
    comp.setFont(AppTheme.PANEL_FONT);
    if (isSelected) {
      comp.setForeground(table.getSelectionForeground());
      comp.setBackground(table.getSelectionBackground());
    } else {
      comp.setForeground(table.getForeground());
      comp.setBackground(table.getBackground());
    }
    Dimension d = comp.getPreferredSize();
    // Forces a width of 200 and keeps the height computed for the content.
    comp.setPreferredSize(new Dimension(200, d.height));
    return comp;
  }
}
