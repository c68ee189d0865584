// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

/**
 * Reads a WSDL 1.1 document into a WSDLHolder.
 */
public interface WSDLReader {
}
