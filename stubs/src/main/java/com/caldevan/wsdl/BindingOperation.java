// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

/**
 * An operation of a binding, with its soap:operation extension and the soap:body formats of its
 * input, output and fault (each may be null).
 */
public class BindingOperation {
    private final Operation operation;
    private Extension extension;
    private MessageFormat[] inputMessageFormat;
    private MessageFormat[] outputMessageFormat;
    private MessageFormat[] faultMessageFormat;

    public BindingOperation(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setInputMessageFormat(MessageFormat[] format) {
        this.inputMessageFormat = format;
    }

    public MessageFormat[] getInputMessageFormat() {
        return inputMessageFormat;
    }

    public void setOutputMessageFormat(MessageFormat[] format) {
        this.outputMessageFormat = format;
    }


    public void setFaultMessageFormat(MessageFormat[] format) {
        this.faultMessageFormat = format;
    }

}
