// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.groups;

/**
 * A named group definition or a reference to one (model group or attribute group). It extends
 * ModelGroup so that a group reference is accepted inside a sequence.
 */
public interface Group extends ModelGroup {
}
