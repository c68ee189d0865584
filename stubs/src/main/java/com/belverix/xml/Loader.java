/*
 * Stand-in for the com.belverix.xml library, which no part of the source holds: a small working
 * replacement written from its only caller, com.belverix.util.Xml2Css (JDK DOM parser).
 */
package com.belverix.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Parses XML files into DOM documents. */
public class Loader {

    public Document load(File file) throws SAXException, IOException {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(true);
            return factory.newDocumentBuilder().parse(file);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
