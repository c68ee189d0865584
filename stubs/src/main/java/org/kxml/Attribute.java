// Stand-in written for this project: replaces the part of the kXML 1 API (org.kxml) that the
// vendored SOAP client and the project's readers use. kXML 1 is served by no registry.
package org.kxml;

/**
 * An attribute of a start tag; the namespace is "" when the attribute has no prefix.
 */
public class Attribute {
    private final String namespace;
    private final String name;
    private final String value;

    public Attribute(String namespace, String name, String value) {
        this.namespace = namespace == null ? Xml.NO_NAMESPACE : namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return name + "=\"" + value + "\"";
    }
}
