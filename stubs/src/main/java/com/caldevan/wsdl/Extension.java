// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import org.kxml.io.XMLWriter;

/**
 * A WSDL extensibility element (soap:address, soap:binding, soap:operation).
 */
public interface Extension {
    void toWSDL(XMLWriter out);
}
