// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl.soap;

import com.caldevan.wsdl.Extension;

import org.kxml.io.XMLWriter;

/**
 * soap:binding: style 1 rpc, 2 document (the default), and the transport URI.
 */
public class SOAPBinding implements Extension {
    private int style = 2;
    private String transport;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getTransport() {
        return transport;
    }

    public void toWSDL(XMLWriter out) {
        out.startElement("binding", "http://schemas.xmlsoap.org/wsdl/soap/");
        out.attribute("style", style == 1 ? "rpc" : "document");
        out.attribute("transport", transport);
        out.endTag();
    }
}
