package com.welvibex.utcsclient.navigation;

import java.util.TimerTask;

/**
 * Timer task that refreshes the log on system log panel.
 */
class RefreshTask extends TimerTask {

	final SystemLogPanel instance;
	/**
	 * Creates a task that refreshes the given panel.
	 * @param deviceLogPanel The panel to refresh
	 */
	RefreshTask(SystemLogPanel deviceLogPanel) {
		this.instance = deviceLogPanel;
	}

	/**
	 * Invoke the log refresh.
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// This runs on the java.util.Timer thread, not the Swing event thread.
		instance.refresh();
	}
}
