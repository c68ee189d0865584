/*
 * Models one SOAP header entry: a named element with a text value, whose actor, namespace and
 * mustUnderstand settings live in the inherited attribute table. serialize writes the start tag,
 * then those attributes, then the value as body text, then the end tag.
 */
package com.caldevan.soap;

import org.kxml.io.XMLWriter;

public class HeaderEntry extends SOAPElement {
    private String headerName;

    private String value;

    private boolean mustUnderstand;

    public HeaderEntry(String headerName, String value) {
        this.headerName = headerName;
        this.value = value;
    }

    public String getActor() {
        return super.getAttribute("actor");
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getNamespace() {
        // Falls back to the fixed default URI when no namespace attribute is stored. Hashtable
        // rejects null values, so this never returns null.
        return getAttribute("namespace") == null ? "http://xml.apache.org/xml-soap"
                : getAttribute("namespace");
    }

    public boolean getMustUnderstand() {
        String mustUnderstand = null;
        // The prefixed name is checked first, then the bare name. Only the exact string "1" counts
        // as true, so "true" yields false.
        if ((mustUnderstand = super
                .getAttribute("SOAP-ENV:mustUnderstand")) == null)
            mustUnderstand = super.getAttribute("mustUnderstand");
        if (mustUnderstand == null)
            return false;
        return mustUnderstand.equals("1");
    }

    public String getValue() {
        return value;
    }

    public void setActor(String actor) {
        super.addAttribute("actor", actor);
    }

    public void setNamespace(String namespace) {
        super.addAttribute("namespace", namespace);
    }

    public void setMustUnderstand(boolean mustUnderstand) {
        // Passing false leaves any existing attribute in place rather than removing it.
        if (mustUnderstand) {
            super.addAttribute("SOAP-ENV:mustUnderstand", "1");
        }
    }

    @Override
    public void serialize(XMLWriter xmlWriter) {
        if (getNamespace() != null)
            xmlWriter.startElement(getHeaderName(), getNamespace());
        else
            xmlWriter.startElement(getHeaderName());
        // Attributes are written while the start tag is still open, before any body text.
        super.serialize(xmlWriter);
        xmlWriter.elementBody(getValue());
        xmlWriter.endTag();
    }
}
