/*
 * Runnable that, when run, calls onLoggedIn on the stored ConnectionObserver with the runtime
 * flag, key, id and value captured at construction, so the call can be handed to another thread
 * and executed later.
 */
package com.welvibex.utcsclient.dispatch;

class ResourceAddTask implements Runnable {
	final ConnectionObserver session;
	final boolean runtime;
	final String key;
	final int id;
	final String value;
	final ConnectionManager owner;

	ResourceAddTask(ConnectionManager owner, ConnectionObserver session, boolean runtime, String key, int id,
	                String value) {
		this.owner = owner;
		this.session = session;
		this.runtime = runtime;
		this.key = key;
		this.id = id;
		this.value = value;
	}

	// 调用onLoggedIn方法
	public void run() {
		session.onLoggedIn(runtime, key, id, value);
	}
}
