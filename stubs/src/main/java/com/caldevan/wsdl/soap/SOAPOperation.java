// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl.soap;

import com.caldevan.wsdl.Extension;

import org.kxml.io.XMLWriter;

/**
 * soap:operation: the SOAPAction (null when not given) and the style (1 rpc, 2 document, 0 when
 * the binding's style applies).
 */
public class SOAPOperation implements Extension {
    private String soapAction;
    private int style;

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void toWSDL(XMLWriter out) {
        out.startElement("operation", "http://schemas.xmlsoap.org/wsdl/soap/");
        out.attribute("soapAction", soapAction);
        if (style != 0) {
            out.attribute("style", style == 1 ? "rpc" : "document");
        }
        out.endTag();
    }
}
