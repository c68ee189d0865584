/*
 * Opens the frame's about dialog for every action event it receives, using no detail of the event.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
	final MainFrame frame;
	
	ToolbarActionListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.showDialog(frame.aboutDialog);
	}
}
