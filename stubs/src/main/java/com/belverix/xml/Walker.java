/*
 * Stand-in for the com.belverix.xml library, which no part of the source holds: a small working
 * replacement written from its only caller, com.belverix.util.Xml2Css.
 */
package com.belverix.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Navigation between the child elements of a DOM tree. */
public final class Walker {

    private Walker() {
    }

    /** @return the first child element of parent with the given tag, or null */
    public static Element getSubElement(Element parent, String tag) {
        return next(parent.getFirstChild(), tag, null, null);
    }

    /** @return the first child element of parent with the given tag whose attribute has the value, or null */
    public static Element getSubElement(Element parent, String tag, String attribute, String value) {
        return next(parent.getFirstChild(), tag, attribute, value);
    }

    /** @return the next sibling element with the same tag as e, or null */
    public static Element getNextNamesake(Element e) {
        return next(e.getNextSibling(), e.getTagName(), null, null);
    }

    /** @return the text content of e ("" when it has none) */
    public static String getText(Element e) {
        return e.getTextContent();
    }

    private static Element next(Node from, String tag, String attribute, String value) {
        for (Node n = from; n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())
                    && (attribute == null || value.equals(((Element) n).getAttribute(attribute)))) {
                return (Element) n;
            }
        }
        return null;
    }
}
