/*
 * Builds a client proxy for the configuration SOAP service. A new TypeMappingRegistry binds the
 * service interface as a port type and two schema namespaces to Java packages. It also registers
 * eleven value types, each with the shared complex serializer and deserializer. The registry goes
 * into a ProxyMap together with session use, WSDL location, endpoint and interface class, and
 * Registry.bind returns the typed proxy. The class of every value type is loaded on first use and
 * cached in a static field of this class, so repeated binds reuse the same Class objects.
 */
package com.welvibex.utcs.webservice;

public class ConfigurationServiceBind {
     // Lazily resolved class references
     static Class configurationServiceClass;
     /**
      * Every cache field starts null; each ternary below loads the class into it once, and after
      * that the assignment is skipped.
      */
     static Class wsNetworkSettingsClass;
     static Class wsFileClass;
     static Class wsSmtpSettingsClass;
     static Class wsSystemInfoClass;
     static Class wsAccessControlClass;
     static Class wsInetAddressClass;
     static Class wsEmailControlSettingsClass;
     static Class wsEmailControlConnectionStatusClass;
     /**
      * This WSDate cache belongs to this class alone, so binding several services loads and stores
      * WSDate once per Bind class.
      */
     static Class wsDateClass;
     static Class wsNotificationMessageClass;
     static Class wsNotificationMessageSendResultClass;

     /**
      * For a base S the endpoint becomes S/ws/ConfigurationService and the WSDL becomes
      * S/wsdl/configuration.wsdl; the base is joined as given, with no slash handling.
      */
     public static ConfigurationService bind( String serverURL ) throws Exception {
          return bind( serverURL + "/ws/" + "ConfigurationService",
                             serverURL + "/wsdl/" + "configuration.wsdl" );
     }

     /**
      * Every call starts from a new ProxyMap and registry, so the returned proxies have separate
      * mapping state and share only the cached Class references.
      */
     public static ConfigurationService bind( String endpoint, String wsdlLocation ) throws Exception {
          com.caldevan.registry.ProxyMap map = new com.caldevan.registry.ProxyMap();
          map.setDisplayPayload( false );

          com.caldevan.soap.encoding.TypeMappingRegistry registry
               = new com.caldevan.soap.encoding.TypeMappingRegistry();
          // Registers the interface under utcs:ConfigurationService; the same cached class is
          // reused later for the package mapping and the interface class.
          registry.mapPortType( configurationServiceClass != null
                                     ? configurationServiceClass
                                     : ( configurationServiceClass = loadClass( "com.welvibex.utcs.webservice.ConfigurationService" ) ),
                                new com.caldevan.QName( "utcs", "ConfigurationService" ) );

          // Types qualified utcs.values go to the values subpackage, while plain utcs types go to
          // the package of the interface, which is where the WS classes below are loaded from.
          registry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
          registry.mapPackage( "utcs", ( configurationServiceClass != null
                                              ? configurationServiceClass
                                              : ( configurationServiceClass = loadClass( "com.welvibex.utcs.webservice.ConfigurationService" ) ) ).getPackage().getName() );

          // Each mapTypes call names a schema local type, the Java class for it and the serializer
          // and deserializer classes; the local names match the simple class names.
          registry.mapTypes( "utcs", "WSNetworkSettings",
                             wsNetworkSettingsClass != null
                                  ? wsNetworkSettingsClass
                                  : ( wsNetworkSettingsClass = loadClass( "com.welvibex.utcs.webservice.WSNetworkSettings" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSFile",
                             wsFileClass != null
                                  ? wsFileClass
                                  : ( wsFileClass = loadClass( "com.welvibex.utcs.webservice.WSFile" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // The schema name WSSMTPSettings and the class name match in case even though the cache
          // field is spelled wsSmtpSettingsClass; changing either string would break the pairing.
          registry.mapTypes( "utcs", "WSSMTPSettings",
                             wsSmtpSettingsClass != null
                                  ? wsSmtpSettingsClass
                                  : ( wsSmtpSettingsClass = loadClass( "com.welvibex.utcs.webservice.WSSMTPSettings" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSSystemInfo",
                             wsSystemInfoClass != null
                                  ? wsSystemInfoClass
                                  : ( wsSystemInfoClass = loadClass( "com.welvibex.utcs.webservice.WSSystemInfo" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSAccessControl",
                             wsAccessControlClass != null
                                  ? wsAccessControlClass
                                  : ( wsAccessControlClass = loadClass( "com.welvibex.utcs.webservice.WSAccessControl" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSInetAddress",
                             wsInetAddressClass != null
                                  ? wsInetAddressClass
                                  : ( wsInetAddressClass = loadClass( "com.welvibex.utcs.webservice.WSInetAddress" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSEmailControlSettings",
                             wsEmailControlSettingsClass != null
                                  ? wsEmailControlSettingsClass
                                  : ( wsEmailControlSettingsClass = loadClass( "com.welvibex.utcs.webservice.WSEmailControlSettings" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSEmailControlConnectionStatus",
                             wsEmailControlConnectionStatusClass != null
                                  ? wsEmailControlConnectionStatusClass
                                  : ( wsEmailControlConnectionStatusClass = loadClass( "com.welvibex.utcs.webservice.WSEmailControlConnectionStatus" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // WSDate is mapped here just as in the authentication and controller binds, through this
          // class's own cache.
          registry.mapTypes( "utcs", "WSDate",
                             wsDateClass != null
                                  ? wsDateClass
                                  : ( wsDateClass = loadClass( "com.welvibex.utcs.webservice.WSDate" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSNotificationMessage",
                             wsNotificationMessageClass != null
                                  ? wsNotificationMessageClass
                                  : ( wsNotificationMessageClass = loadClass( "com.welvibex.utcs.webservice.WSNotificationMessage" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // This is the last value type; any new one has to be mapped before the registry is
          // handed to the ProxyMap.
          registry.mapTypes( "utcs", "WSNotificationMessageSendResult",
                             wsNotificationMessageSendResultClass != null
                                  ? wsNotificationMessageSendResultClass
                                  : ( wsNotificationMessageSendResultClass = loadClass( "com.welvibex.utcs.webservice.WSNotificationMessageSendResult" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // The ProxyMap keeps the registry built above, so every mapTypes call has to run before
          // this line.
          map.setTypeMappingRegistry( registry );
          // Session use is switched on here as in every other Bind class in this package.
          map.setUseSession( true );
          // A null wsdlLocation falls back to the relative path ../wsdl/configuration.wsdl instead
          // of one built from the endpoint.
          map.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/configuration.wsdl" );
          map.setEndpoint( endpoint );
          // Sets the interface that the proxy implements; it is the same class as the port type,
          // so the cast below succeeds.
          map.setInterfaceClass( configurationServiceClass != null
                                      ? configurationServiceClass
                                      : ( configurationServiceClass = loadClass( "com.welvibex.utcs.webservice.ConfigurationService" ) ) );
          // The ProxyMap carries the registry, session flag, WSDL, endpoint and interface into
          // Registry.bind, and the result is cast to ConfigurationService.
          return ( com.welvibex.utcs.webservice.ConfigurationService ) com.caldevan.registry.Registry.bind( map );
     }

     /**
      * Class.forName failures are turned into an unchecked NoClassDefFoundError with the cause
      * attached, which lets the lookups sit inside expressions; the two serializer lookups call
      * Class.forName directly and throw the checked exception instead.
      */
     static Class loadClass( String name ) {
          try {
               return Class.forName( name );
          }
          catch( ClassNotFoundException cnfe ) {
               throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( cnfe );
     }
     }

}
