// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema;

public class SchemaException extends Exception {
    public SchemaException(String message) {
        super(message);
    }
}
