// Stand-in written for this project: replaces the part of the kXML 1 API (org.kxml) that the
// vendored SOAP client and the project's readers use. kXML 1 is served by no registry.
package org.kxml.parser;

import java.util.Vector;

import org.kxml.Attribute;
import org.kxml.PrefixMap;
import org.kxml.Xml;

/**
 * A start tag with its attributes and the prefixes in scope.
 */
public class StartTag extends ParseEvent {
    private final PrefixMap prefixMap;

    public StartTag(String namespace, String name, Vector attributes, PrefixMap prefixMap) {
        super(Xml.START_TAG, namespace, name, null);
        this.attributes = attributes;
        this.prefixMap = prefixMap;
    }

    public PrefixMap getPrefixMap() {
        return prefixMap;
    }

    /**
     * Reads a QName-valued attribute.
     *
     * @param namespace the attribute's namespace, null or "" for an attribute without prefix
     * @return {namespace of the value's prefix (null when the value has none), local part}, or
     *         null when the attribute is absent
     */
    public String[] getNormalizedAttribute(String namespace, String name) {
        String ns = namespace == null ? Xml.NO_NAMESPACE : namespace;
        for (int i = 0; attributes != null && i < attributes.size(); i++) {
            Attribute attribute = (Attribute) attributes.elementAt(i);
            if (attribute.getName().equals(name) && attribute.getNamespace().equals(ns)) {
                String value = attribute.getValue().trim();
                int colon = value.indexOf(':');
                if (colon < 0) {
                    return new String[] {null, value};
                }
                return new String[] {prefixMap.getNamespace(value.substring(0, colon)), value.substring(colon + 1)};
            }
        }
        return null;
    }
}
