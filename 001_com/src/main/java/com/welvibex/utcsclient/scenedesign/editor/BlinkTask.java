/*
 * Runnable that the refresh thread queues on the Swing event thread once per loop, so blink() runs
 * there.
 */
package com.welvibex.utcsclient.scenedesign.editor;

class BlinkTask implements Runnable {

	final ResourceViewControls owner;
	final RefreshThread thread;

	BlinkTask(RefreshThread thread, ResourceViewControls owner) {
		this.thread = thread;
		this.owner = owner;
	}

	public void run() {
		thread.blink();
	}
}
