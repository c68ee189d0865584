// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema;

import com.caldevan.xml.XMLHolder;
import com.caldevan.xml.schema.groups.ModelGroupDefinition;
import com.caldevan.xml.schema.types.ComplexType;
import com.caldevan.xml.schema.types.SimpleType;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One schema: its target namespace and its top-level components in document order.
 */
public class SchemaHolder extends XMLHolder {
    private String targetNamespace;
    private boolean attributeQualified;
    private boolean elementQualified;
    private Hashtable schemaAttributes;
    private final Vector components = new Vector();

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public void setAttributeQualified(boolean attributeQualified) {
        this.attributeQualified = attributeQualified;
    }


    public void setElementQualified(boolean elementQualified) {
        this.elementQualified = elementQualified;
    }


    public void setSchemaAttributes(Hashtable schemaAttributes) {
        this.schemaAttributes = schemaAttributes;
    }


    /** Adds a top-level component. */
    public void setComponent(Component component) {
        components.add(component);
    }

    public Vector getComponents() {
        return components;
    }

    /** The top-level element of that name, or null. */
    public Element getElement(String name) {
        for (int i = 0; i < components.size(); i++) {
            Object c = components.elementAt(i);
            if (c instanceof Element && name.equals(((Element) c).getName())) {
                return (Element) c;
            }
        }
        return null;
    }

    /** The named top-level complex or simple type, or null. */
    public Component getType(String name) {
        for (int i = 0; i < components.size(); i++) {
            Object c = components.elementAt(i);
            if ((c instanceof ComplexType && name.equals(((ComplexType) c).getName()))
                || (c instanceof SimpleType && name.equals(((SimpleType) c).getName()))) {
                return (Component) c;
            }
        }
        return null;
    }

    /** The named top-level model group definition, or null. */
    public ModelGroupDefinition getModelGroup(String name) {
        for (int i = 0; i < components.size(); i++) {
            Object c = components.elementAt(i);
            if (c instanceof ModelGroupDefinition && name.equals(((ModelGroupDefinition) c).getName())) {
                return (ModelGroupDefinition) c;
            }
        }
        return null;
    }
}
