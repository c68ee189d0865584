// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

/**
 * A type named by QName, resolved later against the schemas (or an XML Schema built-in type).
 */
public class TypeReference implements Type {
    private final String namespace;
    private final String name;

    public TypeReference(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTargetNamespace() {
        return namespace;
    }

    public String getLocalPart() {
        return name;
    }

    public String getNamespaceURI() {
        return namespace;
    }

    public String toString() {
        return "{" + namespace + "}" + name;
    }
}
