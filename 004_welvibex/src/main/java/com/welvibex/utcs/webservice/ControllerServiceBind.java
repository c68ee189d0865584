/*
 * Builds a client proxy for the controller SOAP service. Each bind fills a new registry with the
 * interface's port type, two namespace-to-package mappings and four value types. It then sets
 * session use, WSDL location, endpoint and interface on a ProxyMap and passes the map to
 * Registry.bind. Class references are loaded once and cached in static fields across calls.
 */
package com.welvibex.utcs.webservice;

public class ControllerServiceBind {
     // Lazily resolved class references
     static Class controllerServiceClass;
     /**
      * Caches for the four mapped value classes, each null until its first mapTypes call and
      * shared by every bind after that.
      */
     static Class wsDateClass;
     static Class wsProjectInfoClass;
     static Class wsFileClass;
     static Class wsControllerStateClass;

     /**
      * For a base S the result is bind(S/ws/ControllerService, S/wsdl/controller.wsdl); a trailing
      * slash in S gives a double slash.
      */
     public static ControllerService bind( String serverURL ) throws Exception {
          return bind( serverURL + "/ws/" + "ControllerService",
                             serverURL + "/wsdl/" + "controller.wsdl" );
     }

     /**
      * Nothing is cached between calls except the Class fields; the map and the registry are
      * rebuilt each time.
      */
     public static ControllerService bind( String endpoint, String wsdlLocation ) throws Exception {
          com.caldevan.registry.ProxyMap map = new com.caldevan.registry.ProxyMap();
          map.setDisplayPayload( false );

          com.caldevan.soap.encoding.TypeMappingRegistry registry
               = new com.caldevan.soap.encoding.TypeMappingRegistry();
          registry.mapPortType( controllerServiceClass != null
                                     ? controllerServiceClass
                                     : ( controllerServiceClass = loadClass( "com.welvibex.utcs.webservice.ControllerService" ) ),
                                new com.caldevan.QName( "utcs", "ControllerService" ) );

          registry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
          registry.mapPackage( "utcs", ( controllerServiceClass != null
                                              ? controllerServiceClass
                                              : ( controllerServiceClass = loadClass( "com.welvibex.utcs.webservice.ControllerService" ) ) ).getPackage().getName() );

          // Each mapping pairs a utcs local name with the class of the same simple name and the
          // complex serializer pair; WSDate is cached here separately from the other Bind classes.
          registry.mapTypes( "utcs", "WSDate",
                             wsDateClass != null
                                  ? wsDateClass
                                  : ( wsDateClass = loadClass( "com.welvibex.utcs.webservice.WSDate" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSProjectInfo",
                             wsProjectInfoClass != null
                                  ? wsProjectInfoClass
                                  : ( wsProjectInfoClass = loadClass( "com.welvibex.utcs.webservice.WSProjectInfo" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          registry.mapTypes( "utcs", "WSFile",
                             wsFileClass != null
                                  ? wsFileClass
                                  : ( wsFileClass = loadClass( "com.welvibex.utcs.webservice.WSFile" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          // WSControllerState is the last value type; a new one would be added before the registry
          // is handed to the map.
          registry.mapTypes( "utcs", "WSControllerState",
                             wsControllerStateClass != null
                                  ? wsControllerStateClass
                                  : ( wsControllerStateClass = loadClass( "com.welvibex.utcs.webservice.WSControllerState" ) ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ),
                             Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

          map.setTypeMappingRegistry( registry );
          map.setUseSession( true );
          // Without an explicit wsdlLocation the map uses the relative ../wsdl/controller.wsdl.
          map.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/controller.wsdl" );
          map.setEndpoint( endpoint );
          map.setInterfaceClass( controllerServiceClass != null
                                      ? controllerServiceClass
                                      : ( controllerServiceClass = loadClass( "com.welvibex.utcs.webservice.ControllerService" ) ) );
          // The cast matches the interface class set just above, the same cached Class used for
          // the port type.
          return ( com.welvibex.utcs.webservice.ControllerService ) com.caldevan.registry.Registry.bind( map );
     }

     /**
      * Wraps ClassNotFoundException in NoClassDefFoundError and keeps it as the cause, so a
      * missing class surfaces as an Error.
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
