/*
 * Menu listener that opens the remote save dialog and, if confirmed, starts the save on a
 * background thread.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveRemoteAction implements ActionListener {
	final MainFrame mainFrame;
	
	SaveRemoteAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		mainFrame.saveRemoteProject();
	}
}
