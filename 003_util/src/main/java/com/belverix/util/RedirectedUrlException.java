package com.belverix.util;

/**
 * An exception class to indicate redirection;
 */
public class RedirectedUrlException extends Exception
{
    int statusCode;
    String location;

    /**
     * Constructor;
     */
    public RedirectedUrlException(int statusCode, String location) {
        // Only these two fields are set; the inherited message stays null, so getMessage() returns
        // null and toString() is the readable form.
        this.statusCode = statusCode;
        this.location   = location;
    }

    /**
     * Provide more information about the exception;
     */
    public String toString() {
        return "Redirected URL: " + location;
    }

    /**
     * Get the redirection status code;
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Get the URL location header value;
     */
    public String getLocation() {
        return location;
    }
}
