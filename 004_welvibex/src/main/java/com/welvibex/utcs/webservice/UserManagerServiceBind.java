/*
 * Builds a client proxy for the UserManagerService SOAP port. The one-argument bind derives
 * endpoint and WSDL addresses from a base. The two-argument bind maps the port type, both
 * namespaces and the WSDate, WSUserGroup and WSUser classes, then binds a configured ProxyMap
 * through Registry.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class UserManagerServiceBind
{

    public UserManagerServiceBind()
    {
    }

    /**
     * A base of B gives B/ws/UserManagerService as the endpoint and B/wsdl/usermanager.wsdl as the
     * WSDL location. The endpoint uses the original s because it is evaluated before the
     * assignment inside the second argument.
     */
    public static UserManagerService bind(String s)
        throws Exception
    {
        return bind(s + "/ws/UserManagerService", (s = s + "/wsdl/usermanager.wsdl") == null ? null : s);
    }

    public static UserManagerService bind(String s, String s1)
        throws Exception
    {
        ProxyMap proxymap = new ProxyMap();
        proxymap.setDisplayPayload(false);
        TypeMappingRegistry typemappingregistry = new TypeMappingRegistry();
        typemappingregistry.mapPortType((userManagerServiceClass != null ? userManagerServiceClass : (userManagerServiceClass = classForName("com.welvibex.utcs.webservice.UserManagerService"))), new QName("utcs", "UserManagerService"));
        typemappingregistry.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
        typemappingregistry.mapPackage("utcs", (userManagerServiceClass != null ? userManagerServiceClass : (userManagerServiceClass = classForName("com.welvibex.utcs.webservice.UserManagerService"))).getPackage().getName());
        // WSDate is mapped here as in the time manager bind, but through this class's own cached
        // field, so each bind class keeps a separate Class reference for it.
        typemappingregistry.mapTypes("utcs", "WSDate", (wsDateClass != null ? wsDateClass : (wsDateClass = classForName("com.welvibex.utcs.webservice.WSDate"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs", "WSUserGroup", (wsUserGroupClass != null ? wsUserGroupClass : (wsUserGroupClass = classForName("com.welvibex.utcs.webservice.WSUserGroup"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs", "WSUser", (wsUserClass != null ? wsUserClass : (wsUserClass = classForName("com.welvibex.utcs.webservice.WSUser"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        proxymap.setTypeMappingRegistry(typemappingregistry);
        proxymap.setUseSession(true);
        // A null s1 falls back to the relative path ../wsdl/usermanager.wsdl rather than one
        // derived from the endpoint.
        proxymap.setWSDLLocation(s1 != null ? s1 : "../wsdl/usermanager.wsdl");
        proxymap.setEndpoint(s);
        proxymap.setInterfaceClass(userManagerServiceClass != null ? userManagerServiceClass : (userManagerServiceClass = classForName("com.welvibex.utcs.webservice.UserManagerService")));
        return (UserManagerService)Registry.bind(proxymap);
    }

    /**
     * A missing class surfaces as an unchecked NoClassDefFoundError with the
     * ClassNotFoundException as its cause.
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
     * Null until the first lookup, then reused by later binds.
     */
    static Class userManagerServiceClass;
    static Class wsDateClass;
    static Class wsUserGroupClass;
    static Class wsUserClass;
}
