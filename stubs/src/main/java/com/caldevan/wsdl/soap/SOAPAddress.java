// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl.soap;

import com.caldevan.wsdl.Extension;

import org.kxml.io.XMLWriter;

/**
 * soap:address: the endpoint of a port.
 */
public class SOAPAddress implements Extension {
    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void toWSDL(XMLWriter out) {
        out.startElement("address", "http://schemas.xmlsoap.org/wsdl/soap/");
        out.attribute("location", address);
        out.endTag();
    }
}
