// Stand-in written for this project: replaces the part of the kXML 1 API (org.kxml) that the
// vendored SOAP client and the project's readers use. kXML 1 is served by no registry.
package org.kxml.parser;

import java.util.Vector;

import org.kxml.Attribute;
import org.kxml.Xml;

/**
 * One event of the pull parser: a start or end tag, text, or the end of the document.
 */
public class ParseEvent {
    private final int type;
    private final String namespace;
    private final String name;
    private final String text;
    protected Vector attributes;

    public ParseEvent(int type, String namespace, String name, String text) {
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    /** The local name of a tag, null for other events. */
    public String getName() {
        return name;
    }

    /** The namespace of a tag ("" when it has none), null for other events. */
    public String getNamespace() {
        return namespace;
    }

    public String getText() {
        return text;
    }

    /** The attributes of a start tag, xmlns declarations left out; null when there are none. */
    public Vector getAttributes() {
        return attributes;
    }

    /** The attribute without prefix of that name, or null. */
    public Attribute getAttribute(String name) {
        for (int i = 0; attributes != null && i < attributes.size(); i++) {
            Attribute attribute = (Attribute) attributes.elementAt(i);
            if (attribute.getName().equals(name) && attribute.getNamespace().equals(Xml.NO_NAMESPACE)) {
                return attribute;
            }
        }
        return null;
    }

    public String toString() {
        return type == Xml.START_TAG ? "<" + name + ">" : type == Xml.END_TAG ? "</" + name + ">" : String.valueOf(text);
    }
}
