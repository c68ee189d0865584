/*
 * Submits the dialog's settings on its own thread and records the outcome in the dialog's ready
 * flag.
 */
package com.welvibex.utcsclient.administrator.timesettings;

class StartupCheckThread extends Thread {
	StartupCheckThread(TimeSetupDialog owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.ready = this.owner.submitSettings();
		if (this.owner.ready) {
			try {
				// On success the dialog stays up for half a second before closing; an interrupt
				// only shortens the wait.
				Thread.sleep(500L);
			} catch (InterruptedException localInterruptedException) {
			}
			this.owner.dispose();
		} else {
			// On failure the buttons are re-enabled so the user can retry.
			this.owner.setButtonsEnabled(true);
		}
	}

	final TimeSetupDialog owner;
}
