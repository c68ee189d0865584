/*
 * Reports each selection change to the handler. The highest selected index, the only one under
 * single selection, is mapped to its entry. With no valid row, the entry is null, which disables
 * the details button.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LogSelectionListener implements ListSelectionListener {
	final LogTablePanel panel;


	LogSelectionListener(LogTablePanel panel) {
		this.panel = panel;
	}


	public void valueChanged(ListSelectionEvent e) {
		// The index is -1 when the selection is empty, for example after the clearSelection in
		// setEntries, and the range check then yields null.
		int selectedRow = ((ListSelectionModel) e.getSource()).getMaxSelectionIndex();

		if (panel.handler != null) {
			WSMessageControlLogEntry selectedEntry = null;

			if (selectedRow < panel.entries.length && selectedRow >= 0) {
				selectedEntry = panel.entries[selectedRow];
			}

			panel.handler.select(selectedEntry);
		}
	}
}
