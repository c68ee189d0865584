// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import com.caldevan.QName;

import java.util.Vector;

/**
 * A WSDL binding of a portType, with its soap:binding extension and its operations.
 */
public class Binding {
    private final QName name;
    private final PortType portType;
    private Extension bindingExtension;
    private final Vector operations = new Vector();

    public Binding(QName name, PortType portType) {
        this.name = name;
        this.portType = portType;
    }

    public QName getBindingName() {
        return name;
    }

    public PortType getPortType() {
        return portType;
    }

    public void setBindingExtension(Extension extension) {
        this.bindingExtension = extension;
    }

    public Extension getBindingExtension() {
        return bindingExtension;
    }

    /** Adds an operation. */
    public void setBindingOperation(BindingOperation operation) {
        operations.add(operation);
    }

    public int getBindingOperationCount() {
        return operations.size();
    }

    public BindingOperation getBindingOperation(int index) {
        return (BindingOperation) operations.elementAt(index);
    }

    /** The binding operation of that portType operation, or null. */
    public BindingOperation getBindingOperation(Operation operation) {
        for (int i = 0; i < operations.size(); i++) {
            if (getBindingOperation(i).getOperation() == operation) {
                return getBindingOperation(i);
            }
        }
        return null;
    }
}
