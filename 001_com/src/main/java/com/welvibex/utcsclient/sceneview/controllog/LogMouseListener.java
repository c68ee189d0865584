/*
 * On a double-click, opens the details for the selected row. The index is checked against
 * panel.entries, so an empty or out-of-range selection does nothing.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LogMouseListener extends MouseAdapter {
	final LogTablePanel panel;


	LogMouseListener(LogTablePanel panel) {
		this.panel = panel;
	}


	public void mouseClicked(MouseEvent e) {
		// Only a count of exactly 2 counts; a third click in the same burst is ignored.
		if (e.getClickCount() == 2) {
			int selectedRow = panel.table.getSelectedRow();
			if (selectedRow >= 0 && selectedRow < panel.entries.length) {
				WSMessageControlLogEntry selectedEntry = panel.entries[selectedRow];

				if (selectedEntry != null) {
					panel.handler.openDetails(selectedEntry);
				}
			}
		}
	}
}
