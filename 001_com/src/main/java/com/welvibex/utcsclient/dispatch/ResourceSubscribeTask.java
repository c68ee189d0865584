/*
 * Runnable that, when run, calls onConnecting on the stored ConnectionObserver with the runtime
 * flag, key and id captured at construction, so the call can be deferred to another thread.
 */
package com.welvibex.utcsclient.dispatch;

class ResourceSubscribeTask implements Runnable {
	final ConnectionObserver session;
	final boolean runtime;
	final String key;
	final int id;
	final ConnectionManager owner;

	ResourceSubscribeTask(ConnectionManager owner, ConnectionObserver session, boolean runtime, String key, int id) {
		this.owner = owner;
		this.session = session;
		this.runtime = runtime;
		this.key = key;
		this.id = id;
	}

	// 调用onConnecting
	public void run() {
		session.onConnecting(runtime, key, id);
	}
}
