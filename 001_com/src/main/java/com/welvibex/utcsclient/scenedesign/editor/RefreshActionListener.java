/*
 * Ignores every detail of the event and calls the frame's showDialog with the language dialog;
 * nothing else happens here.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final MainFrame frame;
	
	RefreshActionListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// Only opens the language dialog.
		frame.showDialog(frame.languageDialog);
	}
}
