package com.welvibex.utcsclient.ui;

import com.welvibex.controller.ControllerState;

/**
 * NotifyTask invokes the onStateChanged() method within the GUI thread.
 */
class NotifyTask implements Runnable {
	/**
	 * Captured at queue time; the target sees this state even if later states were queued.
	 */
	final ControllerState event;

	final ThreadSafeListener owner;

	NotifyTask(final ThreadSafeListener owner, final ControllerState event) {
		this.owner = owner;
		this.event = event;
	}

	public void run() {
		// Runs on the event dispatch thread, in the order the tasks were queued.
		owner.target.onStateChanged(event);
	}
}
