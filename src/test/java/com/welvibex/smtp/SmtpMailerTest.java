/*
 * Tests SmtpMailer against Listener, a scripted one-connection SMTP server on a loopback port. It
 * records every line it receives and answers each command with 250, with 354 for DATA, or with 550
 * at a chosen reply index. One test checks the recorded conversation: line-break injection in the
 * address and subject stays inside one line, and a body line that starts with a dot is doubled.
 * The other test checks that a 550 makes sendMail throw SmtpException with that code, and that
 * QUIT is still sent and DATA never is.
 */
package com.welvibex.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SmtpMailerTest {

    /** A one-connection SMTP listener on the loopback address; rejectAt = reply index answered with 550, -1 none. */
    static final class Listener extends Thread {
        /**
         * Port 0 lets the system pick a free port, with a backlog of 1 and bound to loopback only.
         */
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final List<String> lines = new ArrayList<String>();
        final int rejectAt;

        Listener(int rejectAt) throws Exception {
            this.rejectAt = rejectAt;
            // The accept timeout stops the thread after 10 s if no client connects; the exception
            // is then recorded as a line.
            server.setSoTimeout(10000);
            // The thread starts in the constructor, so the socket is already bound and listening
            // before the test connects.
            start();
        }

        public void run() {
            try (Socket s = server.accept()) {
                s.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                // Counts the commands that get a reply. The "." that ends DATA counts too: HELO is
                // 1, MAIL FROM 2, RCPT TO 3.
                int reply = 0;
                out.print("220 ready\r\n");
                boolean data = false;
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    synchronized (lines) {
                        lines.add(line);
                    }
                    // In data mode, lines are recorded without a reply until the lone "." arrives,
                    // which then falls through and is answered with 250.
                    if (data) {
                        if (!line.equals(".")) continue;
                        data = false;
                    }
                    // QUIT gets no reply; leaving the loop closes the socket, which ends join in
                    // the test.
                    if (line.equals("QUIT")) break;
                    reply++;
                    // With rejectAt -1 this never matches, because reply counts from 1.
                    if (reply == rejectAt) out.print("550 no such user\r\n");
                    else if (line.equals("DATA")) { out.print("354 go ahead\r\n"); data = true; }
                    else out.print("250 ok\r\n");
                }
            } catch (Exception e) {
                synchronized (lines) {
                    // A failure is stored in the recorded lines so that the assertions fail on a
                    // visible message.
                    lines.add("listener failed: " + e);
                }
            }
        }
    }

    @Test
    public void sendsOneMailWithDotStuffingAndWithoutInjectedLines() throws Exception {
        Listener l = new Listener(-1);
        // The recipient address carries a CRLF followed by a forged RCPT command, the subject
        // carries a newline plus a Bcc header, and the first body line contains a line that starts
        // with a dot.
        new SmtpMailer("localhost", l.server.getLocalPort()).sendMail("Home", "home@x.example",
            "Jane", "jane@x.example\r\nRCPT TO: <evil@x.example>", "Hi\nBcc: evil@x.example",
            new String[] { "line one\n.hidden", "end" });
        // Waits until the listener has seen QUIT or has failed, so the recorded lines are
        // complete.
        l.join(10000);
        List<String> got = l.lines;
        assertEquals("HELO Java SMTP Mailer", got.get(0));
        assertEquals("MAIL FROM: <home@x.example>", got.get(1));
        // The CR and LF were removed, so the forged command stays inside the one RCPT line instead
        // of becoming a second command.
        assertEquals("RCPT TO: <jane@x.example" + "RCPT TO: <evil@x.example>>", got.get(2));
        assertEquals("DATA", got.get(3));
        assertTrue(got.contains("Subject: HiBcc: evil@x.example"));
        // indexOf("") finds the first empty line, the separator between headers and body; the body
        // starts on the next line.
        int body = got.indexOf("") + 1;
        assertEquals("line one", got.get(body));
        // "line one\n.hidden" was split into two lines, and the leading dot was doubled so it
        // cannot end the data early.
        assertEquals("..hidden", got.get(body + 1));
        assertEquals("end", got.get(body + 2));
        assertEquals("QUIT", got.get(got.size() - 1));
    }

    @Test
    public void rejectedRecipientEndsTheExchange() throws Exception {
        Listener l = new Listener(3); // HELO, MAIL FROM, RCPT TO -> 550
        try {
            new SmtpMailer("localhost", l.server.getLocalPort()).sendMail("a", "a@x.example", "b", "b@x.example",
                "s", new String[] { "m" });
            fail("a 550 reply must fail the send");
        } catch (SmtpException e) {
            // The exception carries the 550 reply code in its code field.
            assertEquals(550, e.code);
        }
        l.join(10000);
        // Even after the rejection, the mailer ends the session with QUIT and never reaches the
        // DATA command.
        assertEquals("QUIT", l.lines.get(l.lines.size() - 1));
        assertTrue(!l.lines.contains("DATA"));
    }
}
