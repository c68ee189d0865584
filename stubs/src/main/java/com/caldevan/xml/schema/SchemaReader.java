// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema;

/**
 * Reads an XML Schema document into a SchemaHolder.
 */
public interface SchemaReader {
}
