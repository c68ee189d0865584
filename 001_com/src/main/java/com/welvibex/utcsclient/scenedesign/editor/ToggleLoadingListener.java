package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleLoadingListener implements ActionListener {
	final MainFrame frame;
	
	ToggleLoadingListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Turns the frame back to its active state on every action. The event itself is never read.
	 */
	public void actionPerformed(ActionEvent e) {
		frame.setActive(true);
	}
}
