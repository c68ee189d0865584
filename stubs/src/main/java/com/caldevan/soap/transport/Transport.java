// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap.transport;

import java.io.IOException;

/**
 * Carries a SOAP request to the endpoint and brings back the response. The endpoint and the
 * SOAPAction are set by the calling thread right before call().
 */
public interface Transport {
    void setDisplayPayload(boolean displayPayload);

    void setEndpoint(String endpoint);

    void setSOAPAction(String soapAction);

    /**
     * Sends the request and returns the response body (also that of a SOAP fault).
     */
    byte[] call(byte[] request) throws IOException;
}
