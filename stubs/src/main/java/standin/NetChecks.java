/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.SSLSocketFactory;

import com.welvibex.utcs.webservice.WSEmailControlConnectionStatus;
import com.welvibex.utcs.webservice.WSEmailControlSettings;
import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcs.webservice.WSNotificationMessageSendResult;
import com.welvibex.utcs.webservice.WSTimeServerConnectionResult;

/** The connection tests of the controller: SMTP send, POP3 login and SNTP time, done for real over the network. */
final class NetChecks {

    private static final int TIMEOUT = 5000;

    private NetChecks() {
    }

    static boolean isIPv4(String s) {
        if (s == null) {
            return false;
        }
        String[] p = s.trim().split("\\.");
        if (p.length != 4) {
            return false;
        }
        for (String x : p) {
            try {
                int v = Integer.parseInt(x);
                if (v < 0 || v > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    static boolean isPort(int port) {
        return port > 0 && port < 65536;
    }

    private static Socket connect(String host, int port, boolean ssl) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(InetAddress.getByName(host), port), TIMEOUT);
        s.setSoTimeout(TIMEOUT);
        if (ssl) {
            return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, host, port, true);
        }
        return s;
    }

    /** Reads one SMTP reply (all its lines) and returns its code. */
    private static int smtpReply(BufferedReader in) throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null || line.length() < 3) {
                throw new IOException("connection closed");
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
        return Integer.parseInt(line.substring(0, 3));
    }

    private static int smtp(OutputStream out, BufferedReader in, String command) throws IOException {
        out.write((command + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        return smtpReply(in);
    }

    static WSNotificationMessageSendResult sendMail(WSNotificationMessage m, String host, int port, String user,
            String password, boolean ssl) {
        WSNotificationMessageSendResult r = new WSNotificationMessageSendResult();
        if (m == null || host == null || host.trim().isEmpty() || !isPort(port) || m.recipient == null
                || m.recipient.trim().isEmpty()) {
            r.attemptFailedDueToInvalidSettings = true;
            return r;
        }
        try (Socket s = connect(host.trim(), port, ssl)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            if (smtpReply(in) != 220 || smtp(out, in, "EHLO controller") != 250) {
                r.attemptFailedDueToNetworkProblems = true;
                return r;
            }
            if (user != null && !user.isEmpty()) {
                String token = Base64.getEncoder().encodeToString(("\0" + user + "\0" + (password == null ? "" : password))
                        .getBytes(StandardCharsets.UTF_8));
                if (smtp(out, in, "AUTH PLAIN " + token) != 235) {
                    r.attemptFailedDueToAuthentication = true;
                    smtp(out, in, "QUIT");
                    return r;
                }
            }
            String sender = m.sender == null || m.sender.isEmpty() ? "controller@localhost" : m.sender;
            if (smtp(out, in, "MAIL FROM:<" + sender + ">") != 250) {
                r.attemptFailedDueToInvalidSettings = true;
                return r;
            }
            for (String to : m.recipient.split("[;,]")) {
                if (!to.trim().isEmpty() && smtp(out, in, "RCPT TO:<" + to.trim() + ">") / 100 != 2) {
                    r.attemptFailedDueToInvalidSettings = true;
                    return r;
                }
            }
            if (smtp(out, in, "DATA") != 354) {
                r.attemptFailedDueToInternalErrors = true;
                return r;
            }
            String body = (m.body == null ? "" : m.body).replace("\n.", "\n..");
            int code = smtp(out, in, "From: " + sender + "\r\nTo: " + m.recipient + "\r\nSubject: "
                    + (m.subject == null ? "" : m.subject) + "\r\n\r\n" + body + "\r\n.");
            smtp(out, in, "QUIT");
            r.attemptSucceeded = code == 250;
            r.attemptFailedDueToInternalErrors = code != 250;
        } catch (UnknownHostException e) {
            r.attemptFailedDueToInvalidSettings = true;
        } catch (ConnectException e) {
            r.attempFailedDueToConnectionRefused = true;
        } catch (SocketTimeoutException e) {
            if (String.valueOf(e.getMessage()).contains("connect")) {
                r.attemptFailedDueToConnectTimeout = true;
            } else {
                r.attempFailedDueToIOTimeout = true;
            }
        } catch (IOException | RuntimeException e) {
            r.attemptFailedDueToNetworkProblems = true;
        }
        return r;
    }

    static WSEmailControlConnectionStatus pop3Login(WSEmailControlSettings settings) {
        WSEmailControlConnectionStatus r = new WSEmailControlConnectionStatus();
        if (settings == null || settings.serverIPAddress == null || settings.serverIPAddress.trim().isEmpty()
                || !isPort(settings.serverPortNumber)) {
            r.attemptFailedDueToInvalidSettings = true;
            return r;
        }
        try (Socket s = connect(settings.serverIPAddress.trim(), settings.serverPortNumber, settings.ssl)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            if (!String.valueOf(in.readLine()).startsWith("+OK")) {
                r.attemptFailedDueToNetworkProblems = true;
                return r;
            }
            out.write(("USER " + settings.pop3Username + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            boolean ok = String.valueOf(in.readLine()).startsWith("+OK");
            if (ok) {
                out.write(("PASS " + settings.pop3Password + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                ok = String.valueOf(in.readLine()).startsWith("+OK");
            }
            out.write("QUIT\r\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            r.lastConnectionAttemptSucceeded = ok;
            r.attemptFailedDueToAuthentication = !ok;
        } catch (UnknownHostException e) {
            r.attemptFailedDueToInvalidSettings = true;
        } catch (IOException | RuntimeException e) {
            r.attemptFailedDueToNetworkProblems = true;
        }
        return r;
    }

    /** Asks an SNTP server (UDP port 123) for the time. */
    static WSTimeServerConnectionResult sntp(String host) {
        WSTimeServerConnectionResult r = new WSTimeServerConnectionResult();
        if (host == null || host.trim().isEmpty()) {
            r.connectionFailedDueToUnknownHost = true;
            return r;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress address = InetAddress.getByName(host.trim());
            socket.setSoTimeout(TIMEOUT);
            byte[] buf = new byte[48];
            buf[0] = 0x1B; // version 3, client mode
            socket.send(new DatagramPacket(buf, buf.length, address, 123));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            byte[] b = reply.getData();
            long seconds = 0;
            for (int i = 40; i < 44; i++) {
                seconds = (seconds << 8) | (b[i] & 0xFF);
            }
            long fraction = 0;
            for (int i = 44; i < 48; i++) {
                fraction = (fraction << 8) | (b[i] & 0xFF);
            }
            r.dateFromServer = (seconds - 2208988800L) * 1000 + fraction * 1000 / 0x100000000L;
            r.connectionWasSuccessful = seconds != 0;
        } catch (UnknownHostException e) {
            r.connectionFailedDueToUnknownHost = true;
        } catch (IOException | RuntimeException e) {
            r.connectionWasSuccessful = false;
        }
        return r;
    }
}
