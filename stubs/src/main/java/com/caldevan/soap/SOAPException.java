// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap;

public class SOAPException extends Exception {
    public SOAPException(String message) {
        super(message);
    }

    public SOAPException(String message, Throwable cause) {
        super(message, cause);
    }
}
