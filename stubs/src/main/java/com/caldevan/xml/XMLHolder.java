// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml;

/**
 * A parsed WSDL or schema document, with the location it was read from.
 */
public class XMLHolder {
    private String destination;

    public void setDestination(String destination) {
        this.destination = destination;
    }

}
