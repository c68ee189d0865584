// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import com.caldevan.QName;

import java.util.Vector;

/**
 * A WSDL portType: its operations in document order (an overloaded name occurs more than once).
 */
public class PortType {
    private final QName name;
    private final Vector operations = new Vector();

    public PortType(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    /** Adds an operation. */
    public void setOperation(Operation operation) {
        operations.add(operation);
    }

    public int getOperationCount(String name) {
        return getOperationArray(name).length;
    }

    /** All operations of that name; empty when there is none. */
    public Operation[] getOperationArray(String name) {
        Vector found = new Vector();
        for (int i = 0; i < operations.size(); i++) {
            Operation operation = (Operation) operations.elementAt(i);
            if (operation.getName().equals(name)) {
                found.add(operation);
            }
        }
        return (Operation[]) found.toArray(new Operation[found.size()]);
    }
}
