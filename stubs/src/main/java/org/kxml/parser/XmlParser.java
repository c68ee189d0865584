// Stand-in written for this project: replaces the part of the kXML 1 API (org.kxml) that the
// vendored SOAP client and the project's readers use, on the JDK's StAX parser. kXML 1 is served
// by no registry.
package org.kxml.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.kxml.Attribute;
import org.kxml.PrefixMap;
import org.kxml.Xml;

/**
 * Namespace-aware pull parser. peek() returns the next event without consuming it, read()
 * consumes it. Comments, processing instructions and the doctype are skipped; adjacent text is
 * joined; text of white space only is reported as Xml.WHITESPACE, other text as Xml.TEXT. At the
 * end of the document both keep returning an END_DOCUMENT event.
 */
public class XmlParser {
    private final XMLStreamReader reader;
    private PrefixMap prefixMap = new PrefixMap(null);
    private final java.util.ArrayDeque<PrefixMap> outer = new java.util.ArrayDeque<PrefixMap>();
    private ParseEvent next;

    public XmlParser(Reader reader) throws IOException {
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
            factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            this.reader = factory.createXMLStreamReader(reader);
        } catch (XMLStreamException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public ParseEvent peek() throws IOException {
        if (next == null) {
            next = parseNext();
        }
        return next;
    }

    public ParseEvent read() throws IOException {
        ParseEvent event = peek();
        if (event.getType() != Xml.END_DOCUMENT) {
            next = null;
        }
        return event;
    }

    private ParseEvent parseNext() throws IOException {
        try {
            while (reader.hasNext()) {
                int type = reader.next();
                switch (type) {
                    case XMLStreamConstants.START_ELEMENT:
                        return startTag();
                    case XMLStreamConstants.END_ELEMENT:
                        ParseEvent end = new ParseEvent(Xml.END_TAG, namespace(reader.getNamespaceURI()),
                            reader.getLocalName(), null);
                        prefixMap = outer.isEmpty() ? prefixMap : outer.pop();
                        return end;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                    case XMLStreamConstants.SPACE:
                        String text = reader.getText();
                        return new ParseEvent(text.trim().length() == 0 ? Xml.WHITESPACE : Xml.TEXT, null, null, text);
                    case XMLStreamConstants.END_DOCUMENT:
                        return new ParseEvent(Xml.END_DOCUMENT, null, null, null);
                    default:
                        // comments, processing instructions, doctype: skipped
                }
            }
            return new ParseEvent(Xml.END_DOCUMENT, null, null, null);
        } catch (XMLStreamException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private ParseEvent startTag() {
        PrefixMap map = new PrefixMap(prefixMap);
        for (int i = 0; i < reader.getNamespaceCount(); i++) {
            map.declare(reader.getNamespacePrefix(i), reader.getNamespaceURI(i));
        }
        outer.push(prefixMap);
        prefixMap = map;
        Vector attributes = null;
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            if (attributes == null) {
                attributes = new Vector();
            }
            attributes.add(new Attribute(namespace(reader.getAttributeNamespace(i)), reader.getAttributeLocalName(i),
                reader.getAttributeValue(i)));
        }
        return new StartTag(namespace(reader.getNamespaceURI()), reader.getLocalName(), attributes, map);
    }

    private static String namespace(String uri) {
        return uri == null ? Xml.NO_NAMESPACE : uri;
    }
}
