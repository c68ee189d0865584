/*
 * Turns a left-button double click on a TablePanel's table into a row action for the selected row,
 * passing its resource id and column-0 name to the panel's row listeners.
 */
package com.welvibex.utcsclient.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

//~--- JDK imports ------------------------------------------------------------

class TableMouseListener extends MouseAdapter {

	final TablePanel owner;
	TableMouseListener(TablePanel parent) {
		owner = parent;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
            if (e.getClickCount() == 2) {
                JTable target = (JTable) e.getSource();
                // Uses the selected row rather than the row under the pointer; the
                // single-selection table has already selected that row by the time the double
                // click arrives.
                int row = target.getSelectedRow();

                owner.notifyListeners(owner.model.getResourceAt(row), (String) owner.model.getValueAt(row, 0));
            }
        }
	}
}
