// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema;

import com.caldevan.QName;
import com.caldevan.xml.schema.types.Type;
import com.caldevan.xml.schema.types.TypeReference;

import java.util.Hashtable;

import org.kxml.io.XMLWriter;

/**
 * An attribute declaration, or a reference to a global one. use: 1 required, 2 optional,
 * 3 prohibited.
 */
public class Attribute extends Component {
    private String name;
    private String targetNamespace;
    private Type type;
    private boolean global;
    private QName ref;
    private int use = 2;
    private String defaultValue;
    private String fixed;
    private boolean formQualified;
    private Hashtable additionalAttributes;

    public Attribute(String name, String targetNamespace, Type type, boolean global) {
        this.name = name;
        this.targetNamespace = targetNamespace;
        this.type = type;
        this.global = global;
    }

    public Attribute(QName ref) {
        this.ref = ref;
    }

    public String getName() {
        return ref != null ? ref.getLocalPart() : name;
    }

    public String getTargetNamespace() {
        return ref != null ? ref.getNamespaceURI() : targetNamespace;
    }

    public QName getRef() {
        return ref;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public void setFormQualified(boolean formQualified) {
        this.formQualified = formQualified;
    }

    /** Foreign attributes (QName of the attribute to QName of its value), such as wsdl:arrayType. */
    public void setAdditionalAttributes(Hashtable additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    public Hashtable getAdditionalAttributes() {
        return additionalAttributes;
    }

    public void toXML(XMLWriter xw) {
        xw.startElement("attribute", "http://www.w3.org/2001/XMLSchema");
        if (ref != null) {
            xw.attribute("ref", null, ref.getLocalPart(), ref.getNamespaceURI());
        } else {
            xw.attribute("name", name);
        }
        if (type instanceof TypeReference) {
            xw.attribute("type", null, type.getName(), type.getTargetNamespace());
        }
        if (!global && use != 2) {
            xw.attribute("use", use == 1 ? "required" : "prohibited");
        }
        xw.attribute("default", defaultValue);
        xw.attribute("fixed", fixed);
        if (formQualified) {
            xw.attribute("form", "qualified");
        }
        if (additionalAttributes != null) {
            for (java.util.Enumeration e = additionalAttributes.keys(); e.hasMoreElements();) {
                QName key = (QName) e.nextElement();
                QName value = (QName) additionalAttributes.get(key);
                xw.attribute(key.getLocalPart(), key.getNamespaceURI(), value.getLocalPart(), value.getNamespaceURI());
            }
        }
        if (type instanceof Component) {
            ((Component) type).toXML(xw);
        }
        xw.endTag();
    }
}
