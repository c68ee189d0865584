// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

/**
 * An XML Schema built-in type, such as xsd:string.
 */
public class XSDType implements Type {
    public static final String SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    private final String type;

    public XSDType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getSchemaURI() {
        return SCHEMA_URI;
    }

    public String getName() {
        return type;
    }

    public String getTargetNamespace() {
        return SCHEMA_URI;
    }

    public String toString() {
        return SCHEMA_URI + ":" + type;
    }
}
