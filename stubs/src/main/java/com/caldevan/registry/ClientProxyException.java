// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.registry;

public class ClientProxyException extends Exception {
    public ClientProxyException(String message) {
        super(message);
    }
}
