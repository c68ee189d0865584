/*
 * Passes table events from LogTablePanel's listeners back to the dialog. A selection updates
 * selectedEntry and the details button, Escape closes the dialog, and a double-click opens the
 * details.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcs.webservice.WSMessageControlLogEntry;

class LogEventHandler {
	final ControlLogDialog dialog;


	LogEventHandler(ControlLogDialog dialog) {
		this.dialog = dialog;
	}


	public void select(WSMessageControlLogEntry entry) {
		dialog.selectedEntry = entry;

		dialog.showEventButton.setEnabled(entry != null);
	}


	public void close() {
		dialog.dispose();
	}


	public void openDetails(WSMessageControlLogEntry selectedEntry) {
		dialog.selectedEntry = selectedEntry;

		// Clicking the details button in code sends a double-click through the same
		// DetailsListener path as a button press.
		dialog.showEventButton.doClick();
	}
}
