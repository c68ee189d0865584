// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import com.caldevan.QName;
import com.caldevan.xml.XMLHolder;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.SchemaHolder;

import java.util.Vector;

/**
 * A parsed WSDL document: messages, portTypes, bindings, services, the schemas of its types
 * section and the documents it imports. The getters return null when nothing matches.
 */
public class WSDLHolder extends XMLHolder {
    private String targetNamespace;
    private Vector attributes;
    private final Vector messages = new Vector();
    private final Vector portTypes = new Vector();
    private final Vector bindings = new Vector();
    private final Vector services = new Vector();
    private final Vector imports = new Vector();
    private final Vector types = new Vector();

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setAttributes(Vector attributes) {
        this.attributes = attributes;
    }

    public Vector getAttributes() {
        return attributes;
    }

    public void setMessage(Message message) {
        messages.add(message);
    }

    public Message getMessage(QName name) {
        for (int i = 0; i < messages.size(); i++) {
            Message message = (Message) messages.elementAt(i);
            if (matches(message.getName(), name)) {
                return message;
            }
        }
        for (int i = 0; i < imports.size(); i++) {
            if (imports.elementAt(i) instanceof WSDLHolder) {
                Message message = ((WSDLHolder) imports.elementAt(i)).getMessage(name);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    public void setPortType(PortType portType) {
        portTypes.add(portType);
    }

    public PortType getPortType(QName name) {
        for (int i = 0; i < portTypes.size(); i++) {
            PortType portType = (PortType) portTypes.elementAt(i);
            if (matches(portType.getName(), name)) {
                return portType;
            }
        }
        for (int i = 0; i < imports.size(); i++) {
            if (imports.elementAt(i) instanceof WSDLHolder) {
                PortType portType = ((WSDLHolder) imports.elementAt(i)).getPortType(name);
                if (portType != null) {
                    return portType;
                }
            }
        }
        return null;
    }

    public void setBinding(Binding binding) {
        bindings.add(binding);
    }

    /** The first binding of that portType. */
    public Binding getBinding(PortType portType) {
        for (int i = 0; i < bindings.size(); i++) {
            Binding binding = (Binding) bindings.elementAt(i);
            if (binding.getPortType() == portType) {
                return binding;
            }
        }
        return null;
    }

    public void setService(Service service) {
        services.add(service);
    }

    /** The first port of any service that uses that binding. */
    public Port getPort(Binding binding) {
        for (int i = 0; i < services.size(); i++) {
            Port[] ports = ((Service) services.elementAt(i)).getPorts();
            for (int j = 0; j < ports.length; j++) {
                if (matches(binding.getBindingName(), ports[j].getBindingName())) {
                    return ports[j];
                }
            }
        }
        return null;
    }

    /** Adds an imported WSDL or schema document. */
    public void setWsdlImport(XMLHolder holder) {
        imports.add(holder);
    }

    /** Adds a schema of the types section. */
    public void setType(SchemaHolder schema) {
        types.add(schema);
    }

    /** All schemas: those of the types section, then those of the imported documents. */
    public SchemaHolder[] getAllType() {
        Vector all = new Vector(types);
        for (int i = 0; i < imports.size(); i++) {
            Object holder = imports.elementAt(i);
            if (holder instanceof SchemaHolder) {
                all.add(holder);
            } else if (holder instanceof WSDLHolder) {
                all.addAll(java.util.Arrays.asList(((WSDLHolder) holder).getAllType()));
            }
        }
        return (SchemaHolder[]) all.toArray(new SchemaHolder[all.size()]);
    }

    /** The global element {namespace}name of any schema. */
    public Element getElement(String namespace, String name) {
        SchemaHolder[] schemas = getAllType();
        for (int i = 0; i < schemas.length; i++) {
            if (same(schemas[i].getTargetNamespace(), namespace)) {
                Element element = schemas[i].getElement(name);
                if (element != null) {
                    return element;
                }
            }
        }
        return null;
    }

    /** A reference without namespace (an unprefixed value) matches on the local name alone. */
    private static boolean matches(QName stored, QName reference) {
        return stored != null && reference != null && same(stored.getLocalPart(), reference.getLocalPart())
            && (reference.getNamespaceURI() == null || same(stored.getNamespaceURI(), reference.getNamespaceURI()));
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null || b.length() == 0 : a.equals(b) || (a.length() == 0 && b == null);
    }
}
