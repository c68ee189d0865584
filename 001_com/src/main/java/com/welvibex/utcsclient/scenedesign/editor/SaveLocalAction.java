/*
 * Menu listener that saves the current project to its file, asking for a path only when it has
 * none.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveLocalAction implements ActionListener {
	final MainFrame mainFrame;
	
	SaveLocalAction(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		mainFrame.saveProject(false);
	}
}
