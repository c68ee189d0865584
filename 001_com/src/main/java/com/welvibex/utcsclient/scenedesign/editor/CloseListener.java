package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseListener extends WindowAdapter {
	final MainFrame owner;
	
	CloseListener(MainFrame owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the window is closing
	 *
	 * @param e the window event
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window goes through the same project-close path as the cancel button.
		owner.closeProject();
	}
}
