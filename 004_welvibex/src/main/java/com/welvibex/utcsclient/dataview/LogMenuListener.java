package com.welvibex.utcsclient.dataview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by the three dataline radio items. Any selection change, including "none", triggers a
 * full re-subscribe.
 */
class LogMenuListener implements ActionListener {
	private final SystemLogPanel panel;
	private Thread lastRefresh;
	LogMenuListener(final SystemLogPanel logPanel) {
		panel = logPanel;
	}
	public synchronized void actionPerformed( final ActionEvent e ) {
		// A new thread starts per click; each one waits for the previous refresh to finish,
		// so subscribeSelected calls never overlap.
		final Thread previous = lastRefresh;
		lastRefresh = new Thread() {
			@Override
			public void run() {
				try {
					if ( previous != null ) {
						previous.join();
					}
					final RefreshThread refresh = new RefreshThread( LogMenuListener.this );
					refresh.start();
					refresh.join();
				} catch ( final InterruptedException ie ) {
					Thread.currentThread().interrupt();
				}
			}
		};
		lastRefresh.start();
	}
	/**
	 * @param l
	 *            LogMenuListener
	 */
	static SystemLogPanel getPanel( final LogMenuListener l ) {
		return l.panel;
	}
}
