/*
 * Clears only the panel's displayed log text when its popup menu item is chosen.
 */
package com.welvibex.utcsclient.navigation;

class ClearLocalLogListener implements java.awt.event.ActionListener {
	final SystemLogPanel panel;
	ClearLocalLogListener(SystemLogPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		panel.clearLocalLog();
	}
}
