/*
 * Runs a TelnetLogServer's blocking serve loop on its own thread so start() can return.
 */
package com.welvibex.logging;

class ListenerThread extends Thread {
	
	final TelnetLogServer server;

	ListenerThread(TelnetLogServer telnetLogServer) {
		this.server = telnetLogServer;
	}

	@Override
	public void run() {
		server.serve();
	}
	
}
