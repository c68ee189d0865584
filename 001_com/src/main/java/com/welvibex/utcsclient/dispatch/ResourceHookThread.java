/*
 * Background loop that, until its ResourceValueManager is stopped, asks the connection's resource
 * service for changed values and passes each batch to the manager's dispatchValues; while
 * disconnected, it sleeps for up to one second on the manager's wakeLock instead.
 */
package com.welvibex.utcsclient.dispatch;

import com.welvibex.utcs.webservice.WSResourceValueEnvelope;

// 接收服务器端资源值变化的线程
class ResourceHookThread extends Thread {
	final ResourceValueManager owner;

	ResourceHookThread(ResourceValueManager owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void run() {
		while (!this.owner.stopped) {
			if (ConnectionManager.getInstance().isConnected()) {
				try {
					// 等待服务器端WebService的资源值变化
					WSResourceValueEnvelope[] dto = ConnectionManager.getInstance().getResourceInteractionService()
							.waitForResourceValueChanges(10);
					// 分发收到的值
					this.owner.dispatchValues(dto);
				} catch (Exception e) {
					// The exception is only printed, and the loop tries again on the next pass.
					e.printStackTrace();
				}
			} else {
				synchronized (this.owner.wakeLock) {
					// stopped is checked while holding wakeLock, and stop notifies under that same
					// lock after setting the flag, so its wakeup cannot come before this wait
					// starts.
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
