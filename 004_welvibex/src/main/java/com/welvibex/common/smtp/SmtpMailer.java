package com.welvibex.common.smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

/**
 *	Implements a simple SMTP mailserver connector.
 *	<P>
 *	This mailserver connector is a simple SMTP mailer that delivers mails to
 *	a server over a TCP/IP socket connection. It has no HTML or attachment support.
 *	<P>
 *	Usage of this package is quite simple. All there is to do is to instansiate it with a mailserver
 *	adress and then call the 'sendMail' method. Like this:
 *	<BR><CODE><PRE>			SmtpMailer sm = new SmtpMailer("smtp.mail.server.net");
 *			sm.setDebug(true);
 *			sm.sendMail(
 *					"Application Name",
 *					"appname@domain.com",
 *					"User Name",
 *					"user@name.com",
 *					"SmtpMailer Test",
 *					new String[] {
 *						"This is the first line of the message",
 *						"Here is the second line in the message",
 *						"",
 *						"This is the last line."
 *						}
 *					);</PRE></CODE>
 *
 *	<I>
 *	Note that the sendMail method accepts one reciever for the mail.
 *	</I>
 */
public class SmtpMailer {
	private final InetAddress address;
	private final int port;

	private boolean debug;

	/**
	 *	Instantiates a new SmtpMailer object to use when sending mail.
	 *	<P>
	 *	This method uses the default port 25 (which is the default mail port) for the mailer connection.
	 *
	 *	@param smtpHost is the hostname (or the IP) of the mail server.
	 */
	public SmtpMailer(String smtpHost) throws UnknownHostException {
		// When not sent, we will use the default mail port.
		this.address = InetAddress.getByName(smtpHost);
		this.port = 25;
	}

	/**
	 *	Instantiates a new SmtpMailer object to use when sending mail.
	 *
	 *	@param smtpHost is the hostname (or the IP) of the mail server.
	 *	@param port is the port to connect on. This shall ordinary be 25 for default mail servers.
	 */
	public SmtpMailer(String smtpHost, int port) throws UnknownHostException {
		this.address = InetAddress.getByName(smtpHost);
		this.port = port;
	}

	/**
	 *	Sends a mail to a recipient.
	 *	<P>
	 *	Body lines will be sent one by one in the order there are in the array.
	 *
	 *	@param fromName is the friendly name of the sender. Like: 'Application Name'
	 *	@param fromAdr is the sender address built into the mail. Like: 'user@email.adr'
	 *	@param recieverName is the friendly name of the reciever of the mail. Like: 'Us Er'
	 *	@param recieverMail is the actual mailbox of the reciever. Like: 'user@email.adr'
	 *	@param subject is the subject (or title) of the mail.
	 *	@param body is an array of Strings representing the body of the message. Each element
	 *		is written on its own line in the mail. Can contain no lines but not null.
	 */
	public void sendMail(String fromName, String fromAdr, String recieverName, String recieverMail, String subject, String[] body) throws IOException, SmtpException {
		BufferedReader in;
		PrintStream out;
		Socket mailerSocket;
		// A new connection is opened for every mail, so each call does the full greeting and QUIT
		// exchange.
		mailerSocket = new Socket(address, port);
		in = new BufferedReader(new InputStreamReader(mailerSocket.getInputStream()));
		out = new PrintStream(mailerSocket.getOutputStream());

		try {
			// Each command waits for one reply line before the next is sent; the order greeting,
			// HELO, MAIL FROM, RCPT TO, DATA follows the SMTP dialogue.
			readReply(in);
			sendLine(out, "HELO Java SMTP Mailer");
			readReply(in);
			sendLine(out, "MAIL FROM: <" + fromAdr + ">");
			readReply(in);
			sendLine(out, "RCPT TO: <" + recieverMail + ">");
			readReply(in);
			sendLine(out, "DATA");
			readReply(in);
			// Once DATA is accepted, header lines are sent with no reply in between, and the empty
			// line ends the headers.
			sendLine(out, "Date: " + new Date().toString());
			sendLine(out, "From: " + fromName + " <" + fromAdr + ">");
			sendLine(out, "To: " + recieverName + " <" + recieverMail + ">");
			sendLine(out, "Subject: " + subject);
			sendLine(out, "");
			for (int i = 0; i < body.length; i++) {
				// A body line made of a single dot is doubled so the server does not read it as
				// the end of the message; dots starting longer lines are sent unchanged.
				if (body[i].equals(".")) {
					sendLine(out, "..");
				}
				else {
					sendLine(out, body[i]);
				}
			}
			// Together with the CR LF line end this gives an empty line, then the lone dot that
			// ends the DATA section.
			sendLine(out, "\r\n.");
			readReply(in);
			return;
		}
		finally {
			// QUIT is sent even after a failed reply, and its reply is never read before the
			// socket is closed.
			sendLine(out, "QUIT");
			try {
				mailerSocket.close();
			}
			catch (IOException e) {
			}
		}
	}

	/**
	 *	Sets the debug flag of this mailer.
	 */
	public void setDebug(boolean on) {
		debug = on;
	}

	/**
	 * Every line is ended with CR LF, whatever the platform line separator is.
	 */
	protected void sendLine(PrintStream out, String line) {
		out.print(line + "\r\n");
		out.flush();
	}

	// Reads one reply from the server and throws if its code is above 400.
	protected void readReply(BufferedReader in) throws IOException, SmtpException {
		// For a multi-line reply, lines with a '-' after the code are read until the last line.
		String line = in.readLine();
		while (line.length() > 3 && line.charAt(3) == '-') {
			line = in.readLine();
		}
		int code = Integer.parseInt(line.substring(0, 3));
		// A reply of exactly 400 passes, and any 4xx or 5xx code above it throws.
		if (code > 400) {
			throw new SmtpException(code, line);
		}
	}

	public static void main(final String[] argv) {
		try {
			String[] s = new String[] {
					"Hello line1", 
					"Hello line2"};
			SmtpMailer sm = new SmtpMailer("smtp.worldonline.dk");
			sm.setDebug(true);
			sm.sendMail("ICW Server", "server@mail.example", "Jane Tester", "jane.tester@mail.example", "Dette er en test", s);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
