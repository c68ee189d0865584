package com.welvibex.utcsclient.navigation;

class LogMenuListener implements java.awt.event.ActionListener {
	final SystemLogPanel panel;
	/**
	 * Creates a new instance of LogMenuListener
	 */
	LogMenuListener(SystemLogPanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Subscribe to the selected datalines
	 * @param evt The action event of the selected menu item.
	 */
	public void actionPerformed(final java.awt.event.ActionEvent evt) {
		// Create a thread for the subscription so that the UI thread won't be blocked
		// by it.
		final LogMenuThread menuThread = new LogMenuThread(this);
		// Each menu action starts a new thread, so quick repeated selections can run subscriptions
		// at the same time.
		menuThread.start();
	}
}
