// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import java.util.Vector;

/**
 * A WSDL service and its ports.
 */
public class Service {
    private final String name;
    private final Vector ports = new Vector();

    public Service(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds a port. */
    public void setPort(Port port) {
        ports.add(port);
    }

    public Port[] getPorts() {
        return (Port[]) ports.toArray(new Port[ports.size()]);
    }
}
