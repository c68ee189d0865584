/*
 * Clears the displayed log and, when connected, asks the server to clear its user log.
 */
package com.welvibex.utcsclient.navigation;

class ClearServerLogListener implements java.awt.event.ActionListener {
	final SystemLogPanel panel;
	ClearServerLogListener(SystemLogPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		panel.clearServerLog();
	}
}
