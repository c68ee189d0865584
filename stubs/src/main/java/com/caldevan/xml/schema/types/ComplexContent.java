// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

import org.kxml.io.XMLWriter;

/**
 * complexContent: derivation 1 restriction, 2 extension.
 */
public class ComplexContent extends Content {
    public ComplexContent(int derivation) {
        super(derivation);
    }

    public void toXML(XMLWriter xw) {
        toXML(xw, "complexContent");
    }
}
