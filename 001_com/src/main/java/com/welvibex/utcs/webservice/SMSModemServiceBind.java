/*
 * Builds a typed client proxy for the SMS modem service. It registers the interface's qualified
 * name, two namespace-to-package mappings and a serializer/deserializer pair for each of six
 * exchanged classes in a fresh TypeMappingRegistry. It then binds a fresh ProxyMap carrying that
 * registry, the endpoint, the WSDL location and the interface through Registry.bind. The
 * one-argument overload only derives both locations from a host prefix and delegates.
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

public class SMSModemServiceBind {

    /**
     * For host "h" this yields endpoint "h/ws/SMSModemService" and WSDL "h/wsdl/smsmodem.wsdl". No
     * separator is inserted, so a host ending in a slash produces a double slash.
     */
    public static SMSModemService bind(String host) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        return bind(host + "/ws/SMSModemService", host + "/wsdl/smsmodem.wsdl");
    }

    public static SMSModemService bind(String url, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        ProxyMap map = new ProxyMap();

        map.setDisplayPayload(false);

        TypeMappingRegistry r = new TypeMappingRegistry();



        r.mapPortType(SMSModemService.class, new QName("utcs", "SMSModemService"));

        r.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");

        r.mapPackage("utcs", SMSModemService.class.getPackage().getName());

        // All six types are registered in the "utcs" namespace; none goes under "utcs.values",
        // although that package mapping is set above. Each Class.forName can throw
        // ClassNotFoundException, which aborts the bind before any proxy exists.
        r.mapTypes("utcs", "WSSMSModemSettings", WSSMSModemSettings.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSSMSModemStatus", WSSMSModemStatus.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSSMSModemInfo", WSSMSModemInfo.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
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

        // Only a direct caller of this overload can pass null here, which then selects the
        // relative default.
        map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/smsmodem.wsdl");

        
        map.setEndpoint(url);

        map.setInterfaceClass(SMSModemService.class);

        // Registry.bind runs last, after every setter. The cast throws ClassCastException if the
        // returned proxy does not implement SMSModemService.
        return (SMSModemService) Registry.bind(map);
    }
}
