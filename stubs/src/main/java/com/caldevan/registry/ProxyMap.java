// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.registry;

import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.soap.transport.J2SEHTTPTransport;

/**
 * What Registry.bind needs to build a client proxy: the WSDL location, the endpoint, the service
 * interface, the type mappings and the transport settings.
 */
public class ProxyMap {
    private String wsdlLocation;
    private String endpoint;
    private Class interfaceClass;
    private TypeMappingRegistry typeMappingRegistry = new TypeMappingRegistry();
    private boolean useSession;
    private boolean displayPayload;
    private Class transport = J2SEHTTPTransport.class;

    public void setWSDLLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public String getWSDLLocation() {
        return wsdlLocation;
    }

    /** Overrides the address of the WSDL port when not null. */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setInterfaceClass(Class interfaceClass) {
        this.interfaceClass = interfaceClass;
    }

    public Class getInterfaceClass() {
        return interfaceClass;
    }

    public void setTypeMappingRegistry(TypeMappingRegistry typeMappingRegistry) {
        this.typeMappingRegistry = typeMappingRegistry;
    }

    public TypeMappingRegistry getTypeMappingRegistry() {
        return typeMappingRegistry;
    }

    public void setUseSession(boolean useSession) {
        this.useSession = useSession;
    }

    public boolean getUseSession() {
        return useSession;
    }

    public void setDisplayPayload(boolean displayPayload) {
        this.displayPayload = displayPayload;
    }

    public boolean isDisplayPayload() {
        return displayPayload;
    }

    /** The transport class; J2SEHTTPTransport unless set. */
    public Class getTransport() {
        return transport;
    }

    public void setTransport(Class transport) {
        this.transport = transport;
    }
}
