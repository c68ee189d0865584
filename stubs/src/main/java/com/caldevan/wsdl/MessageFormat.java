// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

/**
 * A binding extension describing how a message goes on the wire (such as soap:body).
 */
public interface MessageFormat {
}
