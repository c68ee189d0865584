/*
 * Builds a client proxy for the airlink SOAP service. bind fills a ProxyMap with a type-mapping
 * registry, session use, WSDL location, endpoint and interface, then hands it to Registry.bind.
 * Class references are loaded on first use and kept in static fields that every later bind reuses.
 */
package com.welvibex.utcs.webservice;

public class AirlinkManagementServiceBind {
     // Lazily resolved class references
     static Class airlinkManagementServiceClass;
     /**
      * Null until WSRFDevice is first mapped; from then on every bind reuses the stored Class.
      */
     static Class wsrfDeviceClass;

     /**
      * For a base S the endpoint is S/ws/AirlinkManagementService and the WSDL is
      * S/wsdl/airlinkmanagement.wsdl; a trailing slash on S is kept, which gives a double slash.
      */
     public static AirlinkManagementService bind( String serverURL ) throws Exception {
          return bind( serverURL + "/ws/" + "AirlinkManagementService",
                             serverURL + "/wsdl/" + "airlinkmanagement.wsdl" );
     }

     public static AirlinkManagementService bind( String endpoint, String wsdlLocation ) throws Exception {
          com.caldevan.registry.ProxyMap map = new com.caldevan.registry.ProxyMap();
          map.setDisplayPayload( false );

          com.caldevan.soap.encoding.TypeMappingRegistry registry
               = new com.caldevan.soap.encoding.TypeMappingRegistry();
          registry.mapPortType( airlinkManagementServiceClass != null
                                     ? airlinkManagementServiceClass
                                     : ( airlinkManagementServiceClass = loadClass( "com.welvibex.utcs.webservice.AirlinkManagementService" ) ),
                                new com.caldevan.QName( "utcs", "AirlinkManagementService" ) );

          registry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
          // Binds the utcs namespace to the Java package of the service interface, reusing the
          // class cached for the port type.
          registry.mapPackage( "utcs", ( airlinkManagementServiceClass != null
                                              ? airlinkManagementServiceClass
                                              : ( airlinkManagementServiceClass = loadClass( "com.welvibex.utcs.webservice.AirlinkManagementService" ) ) ).getPackage().getName() );

          // The wait and list operations return WSRFDevice, so it gets the complex serializer
          // pair. These Class.forName calls throw the checked ClassNotFoundException out of bind.
          registry.mapTypes( "utcs", "WSRFDevice",
                             wsrfDeviceClass != null
                                  ? wsrfDeviceClass
                                  : ( wsrfDeviceClass = loadClass( "com.welvibex.utcs.webservice.WSRFDevice" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          map.setTypeMappingRegistry( registry );
          map.setUseSession( true );
          map.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/airlinkmanagement.wsdl" );
          map.setEndpoint( endpoint );
          map.setInterfaceClass( airlinkManagementServiceClass != null
                                      ? airlinkManagementServiceClass
                                      : ( airlinkManagementServiceClass = loadClass( "com.welvibex.utcs.webservice.AirlinkManagementService" ) ) );
          return ( com.welvibex.utcs.webservice.AirlinkManagementService ) com.caldevan.registry.Registry.bind( map );
     }

     /**
      * Rewraps the checked exception as an unchecked NoClassDefFoundError that keeps the cause, so
      * the lookup can sit inside the ternaries; a caller that catches only Exception will not see
      * it.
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
