/*
 * Window listener that calls the given handler's close method when the user asks to close the
 * window.
 */
package com.welvibex.utcsclient.form;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	private final CloseHandler handler;
	WindowCloseListener(final CloseHandler handler) {
		this.handler = handler;
	}
	public void windowClosing(final WindowEvent e) {
		handler.close();
	}
}
