/*
 * Opens the details dialog for the entry last stored in ControlLogDialog.selectedEntry. The entry
 * is handed over with setEntry before the main frame shows the dialog, because show reads it.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsListener implements ActionListener {
	final ControlLogDialog cld;


	DetailsListener(ControlLogDialog cld) {
		this.cld = cld;
	}


	public void actionPerformed(ActionEvent e) {
		cld.detailsDialog.setEntry(cld.selectedEntry);

		MainFrame.getInstance().showDialog(cld.detailsDialog);
	}
}
