/*
 * Up-button handler that swaps the selected row with the one above through moveRow.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {

	final ResourceFunctionPanel panel;

	MoveUpListener(ResourceFunctionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		int row = panel.table.getSelectedRow();
		// On the first row, or with no selection, the target index is negative and moveRow does
		// nothing.
		panel.moveRow(row, row - 1);
	}
}
