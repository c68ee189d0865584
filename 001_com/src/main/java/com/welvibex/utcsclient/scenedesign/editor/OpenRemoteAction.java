/*
 * Menu listener that passes each click to the main frame's remote open, which first checks for
 * unsaved changes.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenRemoteAction implements ActionListener {
	final MainFrame mainFrame;
	
	OpenRemoteAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		mainFrame.openRemoteProject();
	}
}
