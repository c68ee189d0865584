// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

import org.kxml.io.XMLWriter;

/**
 * simpleContent: derivation 0 none, 1 restriction, 2 extension.
 */
public class SimpleContent extends Content {
    public SimpleContent(int derivation) {
        super(derivation);
    }

    public void toXML(XMLWriter xw) {
        toXML(xw, "simpleContent");
    }
}
