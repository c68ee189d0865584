/*
 * Menu listener that passes each click to the main frame's local open, which first checks for
 * unsaved changes.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLocalAction implements ActionListener {
	final MainFrame mainFrame;
	
	OpenLocalAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		mainFrame.openLocalProject();
	}
}
