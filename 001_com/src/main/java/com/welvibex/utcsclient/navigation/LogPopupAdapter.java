/*
 * Shows the log popup menu at the mouse position over the log area.
 */
package com.welvibex.utcsclient.navigation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class LogPopupAdapter extends MouseAdapter {
	final JPopupMenu menu;
	final SystemLogPanel panel;
	/** Creates a new instance of LogPopupAdapter */
	LogPopupAdapter(SystemLogPanel panel, JPopupMenu menu) {
		super();
		this.panel = panel;
		this.menu = menu;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		// Both press and release are checked because platforms differ in which event reports
		// isPopupTrigger as true.
		showPopup(e);
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
