// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl.soap;

import com.caldevan.wsdl.MessageFormat;

/**
 * A soap:body (kind 4) of a binding operation's input or output: use 1 literal, 2 encoded, the
 * encoding style and the namespace of the rpc wrapper element.
 */
public class SOAPMessage implements MessageFormat {
    private final int kind;
    private int use = 1;
    private String encodingStyle;
    private String namespaceURI;

    public SOAPMessage(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setUse(int use) {
        this.use = use;
    }


    public void setEncodingStyle(String encodingStyle) {
        this.encodingStyle = encodingStyle;
    }


    public void setNamespaceURI(String namespaceURI) {
        this.namespaceURI = namespaceURI;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }
}
