/*
 * Runnable that calls onDisconnected on the stored ConnectionObserver when run, so the
 * notification can be deferred to another thread.
 */
package com.welvibex.utcsclient.dispatch;

class ResourceSessionTask implements Runnable {
	final ConnectionObserver session;
	final ConnectionManager owner;

	ResourceSessionTask(ConnectionManager owner, ConnectionObserver session) {
		this.owner = owner;
		this.session = session;
	}

	// 调用onDisconnected()
	public void run() {
		session.onDisconnected();
	}
}
