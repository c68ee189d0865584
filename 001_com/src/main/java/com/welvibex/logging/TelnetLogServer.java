/*
 * Serves log output over TCP to one telnet client at a time. start() launches a ListenerThread
 * that runs serve(), which accepts a client, sends a banner, then reads its bytes one by one,
 * passing each to handleInput and echoing it back. logLine writes to the client only while
 * loggingActive is set; typing any character except newline clears it and builds a command in
 * commandBuffer, and a newline hands the line to handleCommand. The volatile flags, socket and
 * writer are shared between the serving thread and the threads calling logLine.
 */
package com.welvibex.logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

public class TelnetLogServer {

	/**
	 * Fixed port the ServerSocket binds to; if binding fails, serve() prints the error and
	 * returns.
	 */
	int port = 5005;

	/**
	 * Gates logLine: set once a client's banner is flushed, cleared when the client types or sends
	 * 'p', and set again by an empty command.
	 */
	volatile boolean loggingActive = false;
	volatile boolean connected = false;
	volatile Writer writer;
	volatile Socket clientSocket;

	/**
	 * Holds the characters typed since the last newline; handleCommand replaces it with a fresh
	 * buffer after each command.
	 */
	private StringBuffer commandBuffer = new StringBuffer();
	
	public TelnetLogServer() {
	}

	public void logLine(String line) {
		if(loggingActive)
			writeLine(line);
	}

	/**
	 * Clears both flags so logLine and writeLine stop writing, then closes the socket and nulls
	 * the socket and writer even when close throws.
	 */
	private void disconnect() {
		connected = false;
		loggingActive = false;
		if(clientSocket != null) {
			try {
				clientSocket.close();
			} catch (IOException e) {
			}
			finally {
				clientSocket = null;
				writer = null;
			}
		}
		
	}

	public void start() {
		new ListenerThread(this).start();
	}

	/**
	 * Each pass of the outer loop accepts one client and serves it until its stream ends or an I/O
	 * error occurs, then waits for the next client.
	 */
	final void serve() {
		
		ServerSocket serverSocket;
		try {
			serverSocket = new ServerSocket(this.port);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		
		for(;;) {
			
			try {
				clientSocket = serverSocket.accept();
				connected = true;

				OutputStream os = clientSocket.getOutputStream();
				InputStream is = clientSocket.getInputStream();
				writer = new OutputStreamWriter(os);
				
				writer.write("===============================================================================\r\n");
				writer.write("=============================== UTCS LOGGER ===================================\r\n");
				writer.write("===============================================================================\r\n");
				writer.flush();

				// Log lines reach the client only from here on, after the banner.
				loggingActive = true;
				
				boolean ok = true;
				
				while(ok) {
				
					try {
						
						int c;
						// End of stream is turned into an IOException so it shares the disconnect
						// path with real read or write failures.
						do {
							c = is.read();
							if(c == -1)
								throw new IOException("End of stream");
							handleInput(c);
							os.write(c);
							os.flush();
						} while(true);
						
					} catch (IOException e) {
						ok = false;
						disconnect();
					}
				
				}
				
			} catch (IOException e) {
				// A failure outside the per-client loop, such as in accept(), ends serve() for
				// good.
				e.printStackTrace();
				return;
			}
		}
		
	}

	/**
	 * Telnet sends "\r\n", and the '\r' lands in the buffer; typing "p" then Enter leaves "p\r",
	 * which trim turns into "p".
	 */
	private void submitCommand() {
		
		String command = commandBuffer.toString().trim();
		handleCommand(command);
		
	}

	/**
	 * Built-in commands match case-insensitively; anything else goes to LogManager.executeCommand,
	 * and only when that returns false is it reported as unknown.
	 */
	private void handleCommand(String command) {

		if(command.equalsIgnoreCase("q")) {
			disconnect();
		} else if(command.equalsIgnoreCase("")) {
			writeLine("");
			writeLine("Continuing logging... (Press 'p' to pause)");
			writeLine("");
			loggingActive = true;
		} else if(command.equalsIgnoreCase("help")) {
			writeLine("==================================");
			writeLine("Write:");
			writeLine(" help: to get this message.");
			writeLine("");
			writeLine(" q: to quit.");
			writeLine(" p: to pause.");
			writeLine("");
			writeLine(" sh [filename on server]: execute the lines from the given file one by one.");
			writeLine("");
			writeLine(" loggers: to see the current list of loggers and their state.");
			writeLine("");
			writeLine(" filters: to see the current list of filters imposed on the loggers.");
			writeLine(" +*: Enables all existing loggers - and newcommers.");
			writeLine(" -*: Disables all existing loggers - and newcommers.");
			writeLine(" + [loggername]: Enable logging for the logger with the given name.");
			writeLine(" - [loggername]: Disable logging for the logger with the given name.");
			writeLine(" # [loggername] [level]: Sets the given logger's logger-level to the given number.");
			writeLine("");
			writeLine(" [empty line]: to continue logging");
			writeLine("==================================");
		} else if(command.equalsIgnoreCase("p")) {
			writeLine("Pausing logging... (Press Enter to continue)");
			loggingActive = false;
		} else if(command.equalsIgnoreCase("filters")) {
			// The filter list shown is the LogManager's command history.
			String[] s = LogManager.getInstance().getCommandHistory();
			writeLine("=== FILTERS ===");
			writeLine("Default loggers are enabled: " + LogManager.getInstance().isDefaultEnabled());
			writeLine("");
			for (int i = 0; i < s.length; i++) {
				writeLine(" " + s[i]);
			}
			writeLine("===============");
		} else if(command.equalsIgnoreCase("loggers")) {
			Logger[] loggers = LogManager.getInstance().getLoggers();
			writeLine("=== LOGGERS ===");
			for (int i = 0; i < loggers.length; i++) {
				writeLine(" " + loggers[i].name + ", " + loggers[i].level + ", " + loggers[i].enabled);
			}
			writeLine("===============");
		} else if(LogManager.getInstance().executeCommand(command)) {
			//OK
		} else {
			writeLine("Unknown command - write 'help' to see help...");
		}
		
		// Runs after every command, including 'q' and unknown ones.
		commandBuffer = new StringBuffer();
		
	}

	/**
	 * Writes one CRLF-terminated line while a client is connected; a write failure disconnects the
	 * client instead of throwing.
	 */
	void writeLine(String string) {
		if(connected)
			try {
				writer.write(string);
				writer.write('\r');
				writer.write('\n');
				writer.flush();
			} catch (IOException e) {
				disconnect();
			}
	}

	private void handleInput(int c) {
		
		// 10 is line feed, which ends a command; 8 is backspace, which drops the last buffered
		// character if there is one.
		if(c == 10) {
			submitCommand();
		}
		else {
			//Possible command input. Interrupt logging so that we can receive a command.
			loggingActive = false;
			if(c == 8) {
				//Backspace
				if(commandBuffer.length() > 0)
					commandBuffer.deleteCharAt(commandBuffer.length() - 1);
			} else {
				commandBuffer.append((char)c);
			}
		}
		
	}

	/**
	 * Creates a server on its default port and starts its listener thread, then returns at once.
	 */
	public static void runServer(String[] args) {
		TelnetLogServer server = new TelnetLogServer();
		server.start();
	}

}
