/*
 * Builds a client proxy for the authentication SOAP service. bind registers the service interface
 * as a port type and five value classes with complex serializers. It then stores the registry,
 * session use, WSDL location, endpoint and interface in a ProxyMap, and Registry.bind turns that
 * map into the proxy. Each class is looked up once and cached in a static field, so later binds
 * skip the lookup.
 */
package com.welvibex.utcs.webservice;

public class AuthenticationServiceBind {
     // Lazily resolved class references
     static Class authenticationServiceClass;
     /**
      * One cache per mapped value type, each filled by the first bind that reaches its mapTypes
      * call and reused after that.
      */
     static Class wsAuthenticationDataClass;
     static Class wsDateClass;
     static Class wsUserGroupClass;
     static Class wsUserClass;
     static Class wsLoginResultClass;

     /**
      * Only derives the two URLs from the server base, for example base S gives
      * S/ws/AuthenticationService and S/wsdl/authentication.wsdl, then delegates to the
      * two-argument bind.
      */
     public static AuthenticationService bind( String serverURL ) throws Exception {
          return bind( serverURL + "/ws/" + "AuthenticationService",
                             serverURL + "/wsdl/" + "authentication.wsdl" );
     }

     /**
      * Each call builds a new ProxyMap and registry, so two proxies share no mapping state, only
      * the cached Class fields.
      */
     public static AuthenticationService bind( String endpoint, String wsdlLocation ) throws Exception {
          com.caldevan.registry.ProxyMap map = new com.caldevan.registry.ProxyMap();
          map.setDisplayPayload( false );

          com.caldevan.soap.encoding.TypeMappingRegistry registry
               = new com.caldevan.soap.encoding.TypeMappingRegistry();
          // The local name AuthenticationService in namespace utcs identifies the port that the
          // proxy's methods are routed to.
          registry.mapPortType( authenticationServiceClass != null
                                     ? authenticationServiceClass
                                     : ( authenticationServiceClass = loadClass( "com.welvibex.utcs.webservice.AuthenticationService" ) ),
                                new com.caldevan.QName( "utcs", "AuthenticationService" ) );

          // Puts schema types qualified utcs.values into the Java values subpackage and plain utcs
          // types into the interface's own package.
          registry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
          registry.mapPackage( "utcs", ( authenticationServiceClass != null
                                              ? authenticationServiceClass
                                              : ( authenticationServiceClass = loadClass( "com.welvibex.utcs.webservice.AuthenticationService" ) ) ).getPackage().getName() );

          // Each value type pairs its schema local name with the class loaded from this package
          // and uses the same complex serializer and deserializer.
          registry.mapTypes( "utcs", "WSAuthenticationData",
                             wsAuthenticationDataClass != null
                                  ? wsAuthenticationDataClass
                                  : ( wsAuthenticationDataClass = loadClass( "com.welvibex.utcs.webservice.WSAuthenticationData" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // WSDate is cached in this class's own field; the other Bind classes that map WSDate
          // keep separate caches.
          registry.mapTypes( "utcs", "WSDate",
                             wsDateClass != null
                                  ? wsDateClass
                                  : ( wsDateClass = loadClass( "com.welvibex.utcs.webservice.WSDate" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSUserGroup",
                             wsUserGroupClass != null
                                  ? wsUserGroupClass
                                  : ( wsUserGroupClass = loadClass( "com.welvibex.utcs.webservice.WSUserGroup" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSUser",
                             wsUserClass != null
                                  ? wsUserClass
                                  : ( wsUserClass = loadClass( "com.welvibex.utcs.webservice.WSUser" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSLoginResult",
                             wsLoginResultClass != null
                                  ? wsLoginResultClass
                                  : ( wsLoginResultClass = loadClass( "com.welvibex.utcs.webservice.WSLoginResult" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // The registry must be complete before this call, because the map keeps this registry
          // for the proxy that bind builds.
          map.setTypeMappingRegistry( registry );
          map.setUseSession( true );
          // A null wsdlLocation falls back to ../wsdl/authentication.wsdl, relative rather than
          // derived from the endpoint.
          map.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/authentication.wsdl" );
          map.setEndpoint( endpoint );
          map.setInterfaceClass( authenticationServiceClass != null
                                      ? authenticationServiceClass
                                      : ( authenticationServiceClass = loadClass( "com.welvibex.utcs.webservice.AuthenticationService" ) ) );
          // The cast holds only if the proxy implements the interface set just above, which is the
          // same cached class as the cast's target.
          return ( com.welvibex.utcs.webservice.AuthenticationService ) com.caldevan.registry.Registry.bind( map );
     }

     /**
      * A missing class becomes NoClassDefFoundError, an Error that a caller catching Exception
      * will not see.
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
