/*
 * Routes the window's close request to the frame's application exit, because the frame itself does
 * nothing on close.
 */
package com.welvibex.utcsclient.administrator.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

	final MainFrame owner;

	WindowCloseListener(MainFrame a_owner) {
		super();
		owner = a_owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.closeApplication();
	}
}
