/*
 * Runnable that carries a runtime flag, key, id and value and, when run, passes them to
 * onAuthenticationFailed on the stored ConnectionObserver, so the notification can be queued and
 * run on another thread.
 */
package com.welvibex.utcsclient.dispatch;

class ResourceRemoveTask implements Runnable {
	final ConnectionObserver session;
	final boolean runtime;
	final String key;
	final int id;
	final String value;
	final ConnectionManager owner;

	ResourceRemoveTask(ConnectionManager owner, ConnectionObserver session, boolean runtime, String key, int id,
					   String value) {
		this.owner = owner;
		this.session = session;
		this.runtime = runtime;
		this.key = key;
		this.id = id;
		this.value = value;
	}

	public void run() {
		session.onAuthenticationFailed(runtime, key, id, value);
	}
}
