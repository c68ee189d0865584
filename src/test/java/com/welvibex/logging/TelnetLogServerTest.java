/*
 * Sets the property that makes the log manager start its telnet listener, connects to port 5005
 * and checks both directions. Log records arrive as text lines, and typed input pauses the stream,
 * adds a filter and lists the filters.
 */
package com.welvibex.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

/** The telnet log listener that the logmanager.start.telnet.listener property starts (port 5005). */
public class TelnetLogServerTest {

    /**
     * Consumes lines up to and including the first one that contains part. End of stream raises an
     * AssertionError, and the 10 s socket timeout bounds each blocking read.
     */
    private static String readUntil(BufferedReader in, String part) throws Exception {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.contains(part)) return line;
        }
        throw new AssertionError("no line with " + part);
    }

    @Test
    public void streamsLogLinesAndTakesFilterCommands() throws Exception {
        // Set before LogManager.getInstance is called in this test.
        System.setProperty("logmanager.start.telnet.listener", "yes");
        LogManager manager = LogManager.getInstance();
        Logger door = manager.getLogger("door");
        Logger noise = manager.getLogger("noise");

        Socket s = null;
        // Up to 50 attempts 100 ms apart, about 5 s, because the listener may not accept
        // connections yet.
        for (int i = 0; s == null && i < 50; i++) {
            try {
                s = new Socket("localhost", 5005);
            } catch (java.io.IOException notYetListening) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the telnet log listener does not listen on port 5005", s);
        try {
            s.setSoTimeout(10000);
            // ISO-8859-1 maps each byte to one char, so any byte the listener sends can be
            // decoded.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            OutputStream out = s.getOutputStream();
            readUntil(in, "UTCS LOGGER");
            Thread.sleep(200); // the banner is written before logging is switched on

            door.log(LogManager.LEVEL_WARN, "opened");
            // The line must end with a level field, the logger name and the message, here " 4 door
            // opened".
            assertTrue(readUntil(in, "opened").endsWith(" 4 door opened"));

            out.write("-noise\n".getBytes("ISO-8859-1"));    // typing pauses the stream until an empty line
            door.log(LogManager.LEVEL_ERROR, "while paused");
            out.write("\n".getBytes("ISO-8859-1"));
            readUntil(in, "Continuing logging");
            noise.log(LogManager.LEVEL_ERROR, "hidden");
            door.log(LogManager.LEVEL_ERROR, "closed");
            // The first line after the resume that contains " door " must be the "closed" record,
            // so the record logged while paused must not be delivered late.
            assertTrue(readUntil(in, " door ").endsWith("door closed"));

            out.write("filters\n".getBytes("ISO-8859-1"));
            readUntil(in, "=== FILTERS ===");
            readUntil(in, "Default loggers are enabled: true");
            // The filter listing must show the added filter as the exact line " -noise".
            assertEquals(" -noise", readUntil(in, "noise"));
        } finally {
            // Closing in finally frees the connection even when an assertion fails.
            s.close();
        }
    }
}
