// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema;

import com.caldevan.QName;
import com.caldevan.xml.schema.types.Type;
import com.caldevan.xml.schema.types.TypeReference;

import org.kxml.io.XMLWriter;

/**
 * An element declaration, or a reference to a global one. A local element without namespace is
 * unqualified.
 */
public class Element extends Component {
    private String name;
    private String targetNamespace;
    private Type type;
    private boolean global;
    private QName ref;
    private String defaultValue;
    private String fixed;
    private boolean nillable;
    private int minOccurs = 1;
    private int maxOccurs = 1;
    private boolean formQualified;

    public Element(String name, String targetNamespace, Type type, boolean global) {
        this.name = name;
        this.targetNamespace = targetNamespace;
        this.type = type;
        this.global = global;
    }

    public Element(QName ref) {
        this.ref = ref;
    }

    public String getName() {
        return ref != null ? ref.getLocalPart() : name;
    }

    public String getTargetNamespace() {
        return ref != null ? ref.getNamespaceURI() : targetNamespace;
    }

    public Type getType() {
        return type;
    }

    public boolean isGlobal() {
        return global;
    }

    public QName getRef() {
        return ref;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public void setNillable(boolean nillable) {
        this.nillable = nillable;
    }

    public boolean isNillable() {
        return nillable;
    }

    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    /** Integer.MAX_VALUE stands for unbounded. */
    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setFormQualified(boolean formQualified) {
        this.formQualified = formQualified;
    }

    public void toXML(XMLWriter xw) {
        xw.startElement("element", "http://www.w3.org/2001/XMLSchema");
        if (ref != null) {
            xw.attribute("ref", null, ref.getLocalPart(), ref.getNamespaceURI());
        } else {
            xw.attribute("name", name);
        }
        if (type instanceof TypeReference) {
            xw.attribute("type", null, type.getName(), type.getTargetNamespace());
        }
        if (!global && minOccurs != 1) {
            xw.attribute("minOccurs", String.valueOf(minOccurs));
        }
        if (!global && maxOccurs != 1) {
            xw.attribute("maxOccurs", maxOccurs == Integer.MAX_VALUE ? "unbounded" : String.valueOf(maxOccurs));
        }
        if (nillable) {
            xw.attribute("nillable", "true");
        }
        xw.attribute("default", defaultValue);
        xw.attribute("fixed", fixed);
        if (formQualified) {
            xw.attribute("form", "qualified");
        }
        if (type instanceof Component) {
            ((Component) type).toXML(xw);
        }
        xw.endTag();
    }
}
