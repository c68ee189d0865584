// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap;

import com.caldevan.wsdl.Message;
import com.caldevan.wsdl.Operation;
import com.caldevan.wsdl.PortType;
import com.caldevan.wsdl.WSDLHolder;

import java.util.Vector;

/**
 * A SOAP message of one operation: for a request the parameters of its input message, for a
 * response the decoded values of its output message, or the fault.
 */
public class LiteralEnvelope {
    private final WSDLHolder wsdlHolder;
    private PortType portType;
    private Operation operation;
    private Message message;
    private final Vector parameters = new Vector();
    private Fault fault;

    public LiteralEnvelope(WSDLHolder wsdlHolder) {
        this.wsdlHolder = wsdlHolder;
    }

    public WSDLHolder getWSDLHolder() {
        return wsdlHolder;
    }

    public void setPortType(PortType portType) {
        this.portType = portType;
    }

    public PortType getPortType() {
        return portType;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    /** Adds the next parameter (null allowed). */
    public void setParameter(Object parameter) {
        parameters.add(parameter);
    }

    /** The parameter at that index, or null when there is none. */
    public Object getParameter(int index) {
        return index < parameters.size() ? parameters.elementAt(index) : null;
    }

    public void setFault(Fault fault) {
        this.fault = fault;
    }

    public Fault getFault() {
        return fault;
    }

    public boolean isFaultGenerated() {
        return fault != null;
    }
}
