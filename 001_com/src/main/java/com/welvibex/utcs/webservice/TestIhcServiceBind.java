/*
 * Builds a typed client proxy for the test service. A fresh TypeMappingRegistry receives the
 * interface's qualified name, mappings for both namespaces, and serializer/deserializer pairs for
 * three user and date classes. A fresh ProxyMap then carries the registry, endpoint, WSDL location
 * and interface to Registry.bind.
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

public class TestIhcServiceBind {

    public static TestIhcService bind(String host) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // For host "h" the endpoint is "h/ws/TestIhcService" and the WSDL is
        // "h/wsdl/testihc.wsdl". This overload never passes null, so the relative WSDL fallback
        // below applies only to direct callers of the two-argument bind.
        return bind(host + "/ws/TestIhcService", host + "/wsdl/testihc.wsdl");
    }

    public static TestIhcService bind(String url, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        ProxyMap map = new ProxyMap();

        map.setDisplayPayload(false);

        TypeMappingRegistry r = new TypeMappingRegistry();


        

        r.mapPortType(TestIhcService.class, new QName("utcs", "TestIhcService"));

        r.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");

        r.mapPackage("utcs", TestIhcService.class.getPackage().getName());

        // Each codec pair is loaded by name, so a missing class raises ClassNotFoundException and
        // stops the bind before Registry.bind runs.
        r.mapTypes("utcs", "WSUserGroup", WSUserGroup.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSDate", WSDate.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSUser", WSUser.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));

        map.setTypeMappingRegistry(r);

        map.setUseSession(true);

        map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/testihc.wsdl");

        
        map.setEndpoint(url);

        map.setInterfaceClass(TestIhcService.class);

        // The cast fails with ClassCastException if the bound proxy does not implement
        // TestIhcService.
        return (TestIhcService) Registry.bind(map);
    }
}
