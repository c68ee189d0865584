/*
 * Holds one accepted telnet socket and writes text to it, flushing after every write so each log
 * line reaches the client at once; write failures propagate as IOException to the caller.
 */
package com.welvibex.utcsclient.logging;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * This class represents one telnet connection.
 * 
 */
class TelnetClient {
	Socket socket;
	OutputStreamWriter writer;
	final LogManager manager;

	/**
	 * Throws if the socket's output stream cannot be obtained.
	 */
	TelnetClient(LogManager manager, Socket socket) throws IOException {
		this.manager = manager;
		this.socket = socket;
		this.writer = new OutputStreamWriter(socket.getOutputStream());
	}

	void write(StringBuffer sb) throws IOException {
		writer.write(sb.toString(), 0, sb.toString().length());
		writer.flush();
	}
	
	void write(String text) throws IOException {
		writer.write(text, 0, text.length());
		writer.flush();
	}
}
