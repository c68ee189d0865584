/*
 * Loop that, until the manager is stopped, calls processSubscriptions whenever the connection is
 * up; that call blocks on subscriptionLock until there is work. Otherwise the loop sleeps for up
 * to one second on wakeLock, so it resumes soon after a reconnect or a stop.
 */
package com.welvibex.utcsclient.dispatch;

// 处理订阅请求的线程
class SubscriptionThread extends Thread {
	final ResourceValueManager owner;

	SubscriptionThread(ResourceValueManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void run() {
		while (!this.owner.stopped) {
			if (ConnectionManager.getInstance().isConnected()) {
				this.owner.processSubscriptions();
			} else {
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
