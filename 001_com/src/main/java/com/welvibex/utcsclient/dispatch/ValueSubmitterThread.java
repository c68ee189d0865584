/*
 * Loop that, until the manager stops, calls sendQueuedValues while connected, which waits for
 * queued values and sends them. Otherwise it sleeps for up to one second on wakeLock, which stop
 * can interrupt early.
 */
package com.welvibex.utcsclient.dispatch;

// 值的提交线程
class ValueSubmitterThread extends Thread {
	final ResourceValueManager owner;

	ValueSubmitterThread(ResourceValueManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void run() {
		// 一直到值的所有者停止后才停止
		while (!this.owner.stopped) {
			if (ConnectionManager.getInstance().isConnected()) {
				this.owner.sendQueuedValues();
			} else {
				// 未连接时等待
				synchronized (this.owner.wakeLock) {
					if (!this.owner.stopped) {
						try {
							this.owner.wakeLock.wait(1000L);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
	}
}
