// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.groups;

/**
 * A model group (sequence, choice or all) or a reference to a named one.
 */
public interface ModelGroup {
}
