// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

import com.caldevan.xml.schema.Component;

import java.util.Vector;

import org.kxml.io.XMLWriter;

/**
 * A complex type; the name is null for an anonymous type.
 */
public class ComplexType extends Component implements Type {
    private final String name;
    private final String targetNamespace;
    private final Content content;
    private final boolean global;
    private final Vector attributes = new Vector();

    public ComplexType(String name, String targetNamespace, Content content, boolean global) {
        this.name = name;
        this.targetNamespace = targetNamespace;
        this.content = content;
        this.global = global;
    }

    public String getName() {
        return name;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public Content getContent() {
        return content;
    }

    public boolean isGlobal() {
        return global;
    }

    /** Adds an attribute or attribute group. */
    public void setAttributeAndAttributeGroup(Component component) {
        attributes.add(component);
    }


    public void toXML(XMLWriter xw) {
        xw.startElement("complexType", "http://www.w3.org/2001/XMLSchema");
        xw.attribute("name", name);
        if (content != null) {
            content.toXML(xw);
        }
        for (int i = 0; i < attributes.size(); i++) {
            ((Component) attributes.elementAt(i)).toXML(xw);
        }
        xw.endTag();
    }
}
