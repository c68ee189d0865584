/*
 * Thread that, when started, calls subscribeSelected on the panel held by the given
 * LogMenuListener.
 */
package com.welvibex.utcsclient.dataview;

class RefreshThread extends Thread {
	private final LogMenuListener listener;
	RefreshThread(LogMenuListener listener){
		this.listener = listener;
	}
	public void run() {
		LogMenuListener.getPanel(listener).subscribeSelected();
	}
}
