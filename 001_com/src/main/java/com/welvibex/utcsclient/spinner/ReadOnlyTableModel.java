package com.welvibex.utcsclient.spinner;

import javax.swing.table.DefaultTableModel;

/**
 * Makes every cell read-only whatever data is given; owner is stored but not used here.
 */
class ReadOnlyTableModel extends DefaultTableModel {
   final OnOffSelectorPanel owner;
   
   ReadOnlyTableModel(final OnOffSelectorPanel owner, final Object[][] data, final Object[] titles) {
      super(data, titles);
      this.owner = owner;
   }
   
   @Override
   public boolean isCellEditable(final int rowIndex, final int columnIndex) {
      return false;
   }
}
