package com.belverix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream pump to make stream copy thread based;
 */

public class StreamTractor implements Runnable
{
    /** source stream */
    InputStream input;
    /** target stream */
    OutputStream output;
    /**
     * name is like an id;
     */
    String name;

    public StreamTractor(InputStream in,
                         OutputStream out,
                         String name) {
        this.input  = in;
        this.output = out;
        this.name   = name;
    }

    public StreamTractor(InputStream in,
                         OutputStream out) {
        this(in, out, null);
    }

    /**
     * Implementation of java.lang.Runnable;
     *
     * This should make the stream tractor thread based;
     *
     */
    public void run() {
        try {
            int b;
            // Copies one byte per call until end of stream; neither stream is closed or flushed
            // here, so the caller owns both.
            while( (b = input.read()) >= 0 ) {
                output.write(b);
            }
            if( name != null ) {
                // Unnamed tractors finish silently; the name only tags this debug line.
                Debug.message(this, "Finished for: " + name);
            }
        }
        catch( IOException ioe ) {
            // Read or write failures end the copy and go to the debug trace only; nothing is
            // rethrown to the starting thread.
            Debug.error(ioe);
        }
    }
}
