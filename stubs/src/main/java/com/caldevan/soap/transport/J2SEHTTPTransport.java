// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * SOAP over HTTP(S) with HttpURLConnection, so the JVM's trust store, default socket factory and
 * timeouts apply. One connection per call; the endpoint and SOAPAction are kept per thread, since
 * one proxy (and its transport) serves several threads. With sessions on, the one session cookie
 * shared by all transports is sent and replaced from each Set-Cookie answer.
 */
public class J2SEHTTPTransport implements Transport {
    private static volatile String sessionCookie;

    private final ThreadLocal<String> endpoint = new ThreadLocal<String>();
    private final ThreadLocal<String> soapAction = new ThreadLocal<String>();
    private boolean useSession;
    private boolean displayPayload;

    /**
     * @param cookie a session cookie to start with, or null to keep the shared one
     */
    public void useSession(boolean useSession, String cookie) {
        this.useSession = useSession;
        if (cookie != null) {
            sessionCookie = cookie;
        }
    }

    /** Forgets the session cookie (at disconnect). */
    public static void clearSessionCookie() {
        sessionCookie = null;
    }

    public static String getSessionCookie() {
        return sessionCookie;
    }

    public void setDisplayPayload(boolean displayPayload) {
        this.displayPayload = displayPayload;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint.set(endpoint);
    }

    public void setSOAPAction(String soapAction) {
        this.soapAction.set(soapAction);
    }

    public byte[] call(byte[] request) throws IOException {
        String address = endpoint.get();
        if (address == null) {
            throw new IOException("No endpoint set");
        }
        if (displayPayload) {
            System.out.println("SOAP request to " + address + ":\n" + new String(request, StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        String action = soapAction.get();
        connection.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
        String cookie = sessionCookie;
        if (useSession && cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        if (useSession) {
            // Header names are case-insensitive ("Set-Cookie", "Set-cookie").
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    keepCookie(header.getValue());
                }
            }
        }
        InputStream in = status == HttpURLConnection.HTTP_INTERNAL_ERROR ? connection.getErrorStream()
            : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " from " + address);
        }
        byte[] response;
        try {
            response = in.readAllBytes();
        } finally {
            in.close();
        }
        if (displayPayload) {
            System.out.println("SOAP response (HTTP " + status + "):\n" + new String(response, StandardCharsets.UTF_8));
        }
        return response;
    }

    private static void keepCookie(List<String> setCookies) {
        if (setCookies == null || setCookies.isEmpty()) {
            return;
        }
        StringBuilder cookie = new StringBuilder();
        for (String setCookie : setCookies) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            int end = setCookie.indexOf(';');
            cookie.append((end < 0 ? setCookie : setCookie.substring(0, end)).trim());
        }
        sessionCookie = cookie.toString();
    }
}
