/*
 * Draws table cells with horizontally centered text. It sets the alignment, lets the default
 * renderer fill in the value, colours and focus, then returns itself as the cell component.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer extends DefaultTableCellRenderer {
   
   final OnOffSelectorPanel owner;
   
   CenteredCellRenderer(final OnOffSelectorPanel owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
      this.setHorizontalAlignment(SwingConstants.CENTER);
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
               column);
      return this;
   }
}
