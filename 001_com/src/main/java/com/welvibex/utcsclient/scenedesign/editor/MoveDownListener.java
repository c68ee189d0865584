/*
 * Down-button handler that swaps the selected row with the one below through moveRow.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {

	final ResourceFunctionPanel panel;

	MoveDownListener(ResourceFunctionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		int row = panel.table.getSelectedRow();
		// On the last row, or with no selection, an index falls outside the table and moveRow does
		// nothing.
		panel.moveRow(row, row + 1);
	}
}
