// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.types;

/**
 * A schema type: a named or anonymous complex or simple type, or a reference to one by name.
 */
public interface Type {
    String getName();

    String getTargetNamespace();
}
