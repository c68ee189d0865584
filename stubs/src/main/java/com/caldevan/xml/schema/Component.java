// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema;

import org.kxml.io.XMLWriter;

/**
 * A schema component: element, attribute, type or group.
 */
public abstract class Component {
    public abstract void toXML(XMLWriter xw);
}
