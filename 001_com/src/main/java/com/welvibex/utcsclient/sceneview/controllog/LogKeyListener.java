/*
 * Closes the control log dialog when Escape is pressed while the table has keyboard focus, but
 * only if the panel has a handler.
 */
package com.welvibex.utcsclient.sceneview.controllog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LogKeyListener extends KeyAdapter {
	final LogTablePanel panel;


	LogKeyListener(LogTablePanel panel) {
		this.panel = panel;
	}


	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (panel.handler != null) {
				panel.handler.close();
			}
		}
	}
}
