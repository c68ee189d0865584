/*
 * Wraps an SSLContext's socket factory so that the TLS sockets it creates enable only those
 * versions from a fixed preference list that the socket itself supports. The constructor also sets
 * the process-wide "https.protocols" system property to the comma-joined list of those versions
 * the context supports. Only the layered createSocket(Socket, ...) and the no-argument
 * createSocket build sockets through the delegate, and both restrict protocols with tlsProtocols
 * before returning.
 */
package com.welvibex.utcsclient.connector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory
        extends SSLSocketFactory {

    // TLS versions in order of preference, newest first
    private static final String[] TLS_PROTOCOLS = {"TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1"};

    // socket factory of the given context that sockets are created from
    private final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLContext context) {

        // Keeps the preference order of TLS_PROTOCOLS, so a context supporting TLSv1, TLSv1.2 and
        // TLSv1.3 gives "TLSv1.3,TLSv1.2,TLSv1".
        String[] protocols = tlsProtocols(context.getSupportedSSLParameters().getProtocols());
        StringBuilder joined = new StringBuilder();
        for (String protocol : protocols) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(protocol);
        }

        // A system property is JVM-wide, so this affects HTTPS connections opened anywhere in the
        // process after construction.
        System.setProperty(
                "https.protocols",
                joined.toString());

        this.delegate = context.getSocketFactory();
    }

    /**
     * Output order comes from TLS_PROTOCOLS, not from the supported array; names outside that
     * list, such as SSLv3, are dropped, and the result is empty if nothing matches.
     */
    private static String[] tlsProtocols(String[] supported) {
        List<String> available = Arrays.asList(supported);
        List<String> result = new ArrayList<String>();
        for (String protocol : TLS_PROTOCOLS) {
            if (available.contains(protocol)) {
                result.add(protocol);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b)
            throws IOException,
            UnknownHostException {

        // Layers TLS over an already connected socket; the cast relies on the delegate returning
        // an SSLSocket.
        SSLSocket ssl = (SSLSocket)this.delegate.createSocket(
                socket,
                s,
                i,
                b);

        // Set before any handshake, so only these versions can be negotiated.
        ssl.setEnabledProtocols(tlsProtocols(ssl.getSupportedProtocols()));

        return ssl;
    }

    @Override
    public Socket createSocket(String s, int i)
            throws IOException,
            UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i)
            throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1)
            throws IOException,
            UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1)
            throws IOException {
        return null;
    }

    @Override
    public Socket createSocket()
            throws IOException {

        // The socket is unconnected here, so enabled protocols are fixed before the caller
        // connects.
        SSLSocket ssl = (SSLSocket)this.delegate.createSocket();

        ssl.setEnabledProtocols(tlsProtocols(ssl.getSupportedProtocols()));

        return ssl;
    }
}
