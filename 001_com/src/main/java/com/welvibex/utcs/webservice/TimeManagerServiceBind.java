/*
 * Builds a typed client proxy for the time manager service. The port type, both
 * namespace-to-package mappings and serializer/deserializer pairs for the result, date and
 * settings classes go into a fresh TypeMappingRegistry. A fresh ProxyMap carries that registry to
 * Registry.bind with the endpoint, WSDL location and interface.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ClientProxyException;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.registry.RegistryException;
import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.wsdl.WSDLException;
import com.caldevan.xml.schema.SchemaException;

import java.io.IOException;

public class TimeManagerServiceBind {

    public static TimeManagerService bind(String host) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // For host "h" the endpoint becomes "h/ws/TimeManagerService" and the WSDL
        // "h/wsdl/timemanager.wsdl". host is concatenated as given, so a null host yields
        // "null/ws/TimeManagerService".
        return bind(host + "/ws/TimeManagerService", host + "/wsdl/timemanager.wsdl");
    }

    public static TimeManagerService bind(String url, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        ProxyMap map = new ProxyMap();

        map.setDisplayPayload(false);

        TypeMappingRegistry r = new TypeMappingRegistry();



        r.mapPortType(TimeManagerService.class, new QName("utcs", "TimeManagerService"));

        r.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");

        r.mapPackage("utcs", TimeManagerService.class.getPackage().getName());

        // The codec classes are loaded by name for each type, so a missing one throws
        // ClassNotFoundException before any proxy exists. A newly exchanged type needs its own
        // call here.
        r.mapTypes("utcs", "WSTimeServerConnectionResult", WSTimeServerConnectionResult.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSDate", WSDate.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSTimeManagerSettings", WSTimeManagerSettings.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));

        map.setTypeMappingRegistry(r);

        map.setUseSession(true);

        // A null wsdlLocation, possible only through a direct call of this overload, selects the
        // relative default path.
        map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/timemanager.wsdl");

        
        map.setEndpoint(url);

        map.setInterfaceClass(TimeManagerService.class);

        // The cast throws ClassCastException if the bound proxy does not implement
        // TimeManagerService.
        return (TimeManagerService) Registry.bind(map);
    }
}
