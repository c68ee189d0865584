/*
 * Builds an SMSModemService client proxy: bind fills a ProxyMap with a TypeMappingRegistry,
 * session and WSDL settings, an endpoint and the interface class, then passes it to Registry.bind
 * and casts the result. The one-argument bind derives the endpoint and WSDL URL from one base and
 * delegates. Classes are resolved on first use through loadClass and cached in package-private
 * static fields.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

/**
 * Has no instance state; all members are static.
 */
public class SMSModemServiceBind {
    /**
     * Factory method
     * @param baseUrl The base URI
     */
    public static SMSModemService bind(String baseUrl) throws Exception {

        // For baseUrl "B" this binds to endpoint "B/ws/SMSModemService" with WSDL
        // "B/wsdl/smsmodem.wsdl", the suffixes being appended verbatim.
        return bind(baseUrl + "/ws/SMSModemService", baseUrl + "/wsdl/smsmodem.wsdl");
    }

    /**
     * Factory method
     * @param baseUrl The service endpoint URL
     * @param wsdlLocation The WSDL location override
     */
    public static SMSModemService bind(String baseUrl, String wsdlLocation) throws Exception {

        ProxyMap proxyMap = new ProxyMap();
        proxyMap.setDisplayPayload(false);
        TypeMappingRegistry tmr = new TypeMappingRegistry();

        // The interface comes from smsModemServiceClass if set, otherwise it is loaded and stored;
        // the same conditional appears at each use, so whichever line runs first fills the field.
        tmr.mapPortType(smsModemServiceClass == null ? (smsModemServiceClass = loadClass("com.welvibex.utcs.webservice.SMSModemService")) : smsModemServiceClass, new QName("utcs", "SMSModemService"));
        tmr.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
        // The "utcs" namespace maps to the package of SMSModemService,
        // com.welvibex.utcs.webservice, where the six complex types registered next live.
        tmr.mapPackage("utcs", (smsModemServiceClass == null ? (smsModemServiceClass = loadClass("com.welvibex.utcs.webservice.SMSModemService")) : smsModemServiceClass).getPackage().getName());
        // Each complex type gets the same serializer pair, loaded with Class.forName directly, so
        // a missing one surfaces as ClassNotFoundException from bind. A wire type the service
        // exchanges that is not in this list has no registered mapping here.
        tmr.mapTypes("utcs", "WSSMSModemSettings", wsSmsModemSettingsClass == null ? (wsSmsModemSettingsClass = loadClass("com.welvibex.utcs.webservice.WSSMSModemSettings")) : wsSmsModemSettingsClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs", "WSSMSModemStatus", wsSmsModemStatusClass == null ? (wsSmsModemStatusClass = loadClass("com.welvibex.utcs.webservice.WSSMSModemStatus")) : wsSmsModemStatusClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs", "WSSMSModemInfo", wsSmsModemInfoClass == null ? (wsSmsModemInfoClass = loadClass("com.welvibex.utcs.webservice.WSSMSModemInfo")) : wsSmsModemInfoClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs", "WSUserGroup", wsUserGroupClass == null ? (wsUserGroupClass = loadClass("com.welvibex.utcs.webservice.WSUserGroup")) : wsUserGroupClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs", "WSDate", wsDateClass == null ? (wsDateClass = loadClass("com.welvibex.utcs.webservice.WSDate")) : wsDateClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs", "WSUser", wsUserClass == null ? (wsUserClass = loadClass("com.welvibex.utcs.webservice.WSUser")) : wsUserClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        proxyMap.setTypeMappingRegistry(tmr);

        proxyMap.setUseSession(true);
        // A null wsdlLocation falls back to a relative path; the one-argument overload never
        // passes null.
        proxyMap.setWSDLLocation((wsdlLocation != null) ? wsdlLocation : "../wsdl/smsmodem.wsdl");
        proxyMap.setEndpoint(baseUrl);

        // The interface set here must match the SMSModemService cast on the return line.
        proxyMap.setInterfaceClass((smsModemServiceClass == null ? (smsModemServiceClass = loadClass("com.welvibex.utcs.webservice.SMSModemService")) : smsModemServiceClass));

        return (SMSModemService) Registry.bind(proxyMap);
    }

    /**
     * Cache of resolved classes; each stays null until bind first needs it.
     */
    static Class smsModemServiceClass;
    static Class wsSmsModemSettingsClass;
    static Class wsSmsModemStatusClass;
    static Class wsSmsModemInfoClass;
    static Class wsUserGroupClass;
    static Class wsDateClass;
    static Class wsUserClass;

    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError that carries it as the cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
