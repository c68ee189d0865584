/*
 * Runs the panel's dataline subscription off the UI thread after a log menu choice.
 */
package com.welvibex.utcsclient.navigation;

class LogMenuThread extends Thread {
	final LogMenuListener menuListener;
	LogMenuThread(LogMenuListener menuListener) {
		super();
		this.menuListener = menuListener;
	}
	@Override
	public void run() {
		menuListener.panel.subscribeDatalines();
	}
}
