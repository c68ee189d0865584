package com.welvibex.utcsclient.dataview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by the three dataline radio items. Any selection change, including "none", triggers a
 * full re-subscribe.
 */
class LogMenuListener implements ActionListener {
	private final SystemLogPanel panel;
	LogMenuListener(final SystemLogPanel logPanel) {
		panel = logPanel;
	}
	public void actionPerformed( final ActionEvent e ) {
		// A new thread starts per click, so two quick clicks can run subscribeSelected
		// concurrently.
		new RefreshThread( this ).start();
	}
	/**
	 * @param l
	 *            LogMenuListener
	 */
	static SystemLogPanel getPanel( final LogMenuListener l ) {
		return l.panel;
	}
}
