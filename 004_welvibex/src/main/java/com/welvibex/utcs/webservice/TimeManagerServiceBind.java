/*
 * Builds a client proxy for the TimeManagerService SOAP port, following the same steps as the
 * other bind classes in this package. The one-argument bind derives endpoint and WSDL addresses
 * from a base. The two-argument bind maps the port type, the utcs and utcs.values namespaces and
 * three data classes, then hands a configured ProxyMap to Registry.bind.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class TimeManagerServiceBind
{

    public TimeManagerServiceBind()
    {
    }

    /**
     * A base of B gives the endpoint B/ws/TimeManagerService and the WSDL location
     * B/wsdl/timemanager.wsdl. The endpoint is built before s is reassigned because arguments are
     * evaluated left to right, and the WSDL argument passed on is never null.
     */
    public static TimeManagerService bind(String s)
        throws Exception
    {
        return bind(s + "/ws/TimeManagerService", (s = s + "/wsdl/timemanager.wsdl") == null ? null : s);
    }

    public static TimeManagerService bind(String s, String s1)
        throws Exception
    {
        ProxyMap proxymap = new ProxyMap();
        proxymap.setDisplayPayload(false);
        TypeMappingRegistry typemappingregistry = new TypeMappingRegistry();
        typemappingregistry.mapPortType((timeManagerServiceClass != null ? timeManagerServiceClass : (timeManagerServiceClass = classForName("com.welvibex.utcs.webservice.TimeManagerService"))), new QName("utcs", "TimeManagerService"));
        typemappingregistry.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
        typemappingregistry.mapPackage("utcs", (timeManagerServiceClass != null ? timeManagerServiceClass : (timeManagerServiceClass = classForName("com.welvibex.utcs.webservice.TimeManagerService"))).getPackage().getName());
        // Only the three types in the utcs namespace get serializer pairs here; no type is mapped
        // under utcs.values, although its package mapping is still registered above.
        typemappingregistry.mapTypes("utcs", "WSTimeServerConnectionResult", (wsTimeServerConnectionResultClass != null ? wsTimeServerConnectionResultClass : (wsTimeServerConnectionResultClass = classForName("com.welvibex.utcs.webservice.WSTimeServerConnectionResult"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs", "WSDate", (wsDateClass != null ? wsDateClass : (wsDateClass = classForName("com.welvibex.utcs.webservice.WSDate"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs", "WSTimeManagerSettings", (wsTimeManagerSettingsClass != null ? wsTimeManagerSettingsClass : (wsTimeManagerSettingsClass = classForName("com.welvibex.utcs.webservice.WSTimeManagerSettings"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        proxymap.setTypeMappingRegistry(typemappingregistry);
        proxymap.setUseSession(true);
        // With a null s1 the relative path ../wsdl/timemanager.wsdl is used, independent of the
        // endpoint in s.
        proxymap.setWSDLLocation(s1 != null ? s1 : "../wsdl/timemanager.wsdl");
        proxymap.setEndpoint(s);
        proxymap.setInterfaceClass(timeManagerServiceClass != null ? timeManagerServiceClass : (timeManagerServiceClass = classForName("com.welvibex.utcs.webservice.TimeManagerService")));
        return (TimeManagerService)Registry.bind(proxymap);
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError with the original as
     * cause, so the cache expressions can sit inside argument lists without a handler.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException _ex)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
    }

    /**
     * Each field is null until the first bind loads its class, and is then reused across calls.
     */
    static Class timeManagerServiceClass;
    static Class wsTimeServerConnectionResultClass;
    static Class wsDateClass;
    static Class wsTimeManagerSettingsClass;
}
