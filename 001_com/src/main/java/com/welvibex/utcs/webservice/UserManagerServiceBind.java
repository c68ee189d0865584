/*
 * Builds a typed client proxy for the user manager service. A fresh TypeMappingRegistry gets the
 * port type, both namespace-to-package mappings and serializer/deserializer pairs for the date,
 * group and user classes. A fresh ProxyMap then carries it, the endpoint, WSDL location and
 * interface to Registry.bind.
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

public class UserManagerServiceBind {

    public static UserManagerService bind(String host) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // For host "h" the endpoint is "h/ws/UserManagerService" and the WSDL is
        // "h/wsdl/usermanager.wsdl". No separator is added between host and path.
        return bind(host + "/ws/UserManagerService", host + "/wsdl/usermanager.wsdl");
    }

    public static UserManagerService bind(String url, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        ProxyMap map = new ProxyMap();

        map.setDisplayPayload(false);

        TypeMappingRegistry r = new TypeMappingRegistry();


        r.mapPortType(UserManagerService.class, new QName("utcs", "UserManagerService"));

        r.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");

        r.mapPackage("utcs", UserManagerService.class.getPackage().getName());

        // All three types go under the "utcs" namespace. Each Class.forName can throw
        // ClassNotFoundException and abort the bind before a proxy exists.
        r.mapTypes("utcs", "WSDate", WSDate.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSUserGroup", WSUserGroup.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSUser", WSUser.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));

        map.setTypeMappingRegistry(r);

        map.setUseSession(true);

        // Only a direct call of this overload can pass null, which then selects the relative
        // default.
        map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/usermanager.wsdl");

        
        map.setEndpoint(url);

        map.setInterfaceClass(UserManagerService.class);

        // The cast fails with ClassCastException if the bound proxy does not implement
        // UserManagerService.
        return (UserManagerService) Registry.bind(map);
    }
}
