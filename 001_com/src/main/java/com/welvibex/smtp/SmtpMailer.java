/*
 * Sends one plain-text mail over a new socket per call, using the basic SMTP sequence: greeting,
 * HELO, MAIL FROM, RCPT TO, DATA, headers, body and terminating dot. It reads one reply after each
 * step. readReply turns error codes into SmtpException. The finally block sends QUIT and closes
 * the socket whether the exchange ended normally or by an exception.
 */
package com.welvibex.smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

public class SmtpMailer {

  private final InetAddress mailHost;

  private final int port;

  // Only stored, not used by the mailer itself
  private boolean debug;

  /**
   * Uses the standard SMTP port 25. The host name is resolved once here, so an unknown host fails
   * at construction rather than when a mail is sent.
   */
  public SmtpMailer(final String mailHost) throws UnknownHostException {
    this.mailHost = InetAddress.getByName(mailHost);
    this.port = 25;
  }

  public SmtpMailer(final String mailHost, final int port)
      throws UnknownHostException {
    this.mailHost = InetAddress.getByName(mailHost);
    this.port = port;
  }

  public void sendMail(final String fromName, final String fromEmail,
      final String toName, final String toEmail, final String subject,
      final String[] message) throws SmtpException, IOException
  {
    final Socket socket = new Socket(mailHost, port);
    final BufferedReader in = new BufferedReader(new InputStreamReader(
        socket.getInputStream()));
    final PrintStream out = new PrintStream(socket.getOutputStream());

    try {
      // Every command waits for its reply; readReply throws SmtpException for codes above
      // 400, which ends the exchange.
      readReply(in);
      sendLine(out, "HELO Java SMTP Mailer");
      readReply(in);
      sendLine(out, "MAIL FROM: <" + singleLine(fromEmail) + ">");
      readReply(in);
      sendLine(out, "RCPT TO: <" + singleLine(toEmail) + ">");
      readReply(in);
      sendLine(out, "DATA");
      readReply(in);

      sendLine(out, "Date: " + new Date().toString());
      sendLine(out, "From: " + singleLine(fromName) + " <"
          + singleLine(fromEmail) + ">");
      sendLine(out, "To: " + singleLine(toName) + " <" + singleLine(toEmail)
          + ">");
      sendLine(out, "Subject: " + singleLine(subject));

      sendLine(out, "");
      for (int i = 0; i < message.length; i++) {
        // The -1 limit keeps trailing empty strings, so text that ends with a newline still sends
        // its final blank line; sendLine adds CRLF to each line.
        final String[] lines = message[i].split("\r\n|\r|\n", -1);
        for (int j = 0; j < lines.length; j++) {
          // Lines starting with a dot get an extra dot (SMTP dot-stuffing)
          if (lines[j].startsWith(".")) {
            sendLine(out, "." + lines[j]);
          } else {
            sendLine(out, lines[j]);
          }
        }
      }

      // sendLine adds its own line ending, so this sends a blank line, the terminating dot and
      // another empty line.
      sendLine(out, "\r\n.\r\n");
      readReply(in);
    } finally {
      sendLine(out, "QUIT");
      try {
        socket.close();
      } catch (final IOException ex) {
        // ignored
      }
    }
  }
  
  public void setDebug(final boolean debug) {
    this.debug = debug;
  }

  /**
   * Removes CR and LF from header and envelope values so that a single value cannot begin a new
   * command or header line. For example, "a", newline, "b" becomes "ab", and null stays null.
   */
  private static String singleLine(final String text) {
    if (text == null) {
      return null;
    }
    final StringBuffer result = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char ch = text.charAt(i);
      if (ch != '\r' && ch != '\n') {
        result.append(ch);
      }
    }
    return result.toString();
  }

  /**
   * Flushing after every line makes each command reach the server before readReply blocks waiting
   * for the answer.
   */
  protected void sendLine(final PrintStream out, final String text) {
    out.print(text + "\r\n");
    out.flush();
  }

  protected void readReply(final BufferedReader in)
      throws SmtpException, IOException {
    // Continuation lines (a dash after the code) are read up to the last line of the reply
    String line = in.readLine();
    while (line.length() > 3 && line.charAt(3) == '-') {
      line = in.readLine();
    }

    // For the reply "250-first" followed by "250 OK", the loop stops on "250 OK" and code becomes
    // 250. A non-numeric prefix throws NumberFormatException.
    final int code = Integer.parseInt(line.substring(0, 3));

    if (code > 400) { 
      throw new SmtpException(code, line);
    }
  }

  /**
   * A manual test that sends a two-line message and needs a reachable mail host.
   */
  public static void main(final String[] args) {
    try {
      final String[] message = new String[] { "Hello line1", "Hello line2" };
      final SmtpMailer smtpMailer = new SmtpMailer("smtp.worldonline.dk");
      smtpMailer.setDebug(true);
      smtpMailer.sendMail("ICW Server", "icwserver@mailer.example", "Jane Doe",
          "jane.doe@mailer.example", "Dette er en test", message);

    } catch (final Exception ex) {
      ex.printStackTrace();
    }

  }
}
