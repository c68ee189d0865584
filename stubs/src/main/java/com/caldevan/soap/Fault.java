// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap;

import java.util.Vector;

/**
 * A SOAP fault of a response: fault code, fault string and the text of each detail entry.
 */
public class Fault {
    private final String faultCode;
    private final String faultString;
    private final Vector detail;

    public Fault(String faultCode, String faultString, Vector detail) {
        this.faultCode = faultCode;
        this.faultString = faultString;
        this.detail = detail;
    }


    public String getFaultString() {
        return faultString;
    }

    public Vector getDetail() {
        return detail;
    }
}
