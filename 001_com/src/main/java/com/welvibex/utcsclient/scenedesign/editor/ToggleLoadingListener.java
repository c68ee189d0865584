package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleLoadingListener implements ActionListener {
	final MainFrame frame;
	
	ToggleLoadingListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Saves the project to a file the user chooses ("Save as").
	 */
	public void actionPerformed(ActionEvent e) {
		frame.saveProject(true);
	}
}
