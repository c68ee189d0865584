// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

import com.caldevan.xml.schema.Component;

import java.util.Vector;

import org.kxml.io.XMLWriter;

/**
 * The content of a complex type: a base type, the derivation (1 restriction, 2 extension, 0 none)
 * and the model groups and attributes, in document order.
 */
public abstract class Content {
    private final int derivation;
    private Type baseType;
    private final Vector content = new Vector();

    protected Content(int derivation) {
        this.derivation = derivation;
    }

    public int getDerivation() {
        return derivation;
    }

    public void setBaseType(Type baseType) {
        this.baseType = baseType;
    }

    public Type getBaseType() {
        return baseType;
    }

    public void addContent(Component component) {
        content.add(component);
    }

    public void addContentList(Vector list) {
        if (list != null) {
            content.addAll(list);
        }
    }

    public Vector getContent() {
        return content;
    }

    /** Writes the content model; the complexContent or simpleContent wrapper is named by the subclass. */
    protected void toXML(XMLWriter xw, String wrapper) {
        xw.startElement(wrapper, "http://www.w3.org/2001/XMLSchema");
        xw.startElement(derivation == 2 ? "extension" : "restriction", "http://www.w3.org/2001/XMLSchema");
        if (baseType != null) {
            xw.attribute("base", null, baseType.getName(), baseType.getTargetNamespace());
        }
        for (int i = 0; i < content.size(); i++) {
            ((Component) content.elementAt(i)).toXML(xw);
        }
        xw.endTag();
        xw.endTag();
    }

    public abstract void toXML(XMLWriter xw);
}
