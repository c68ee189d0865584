package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

/**
 * Proxy binding:
 *  interface=com.welvibex.utcs.webservice.ControllerService
 *  package=com.welvibex.utcs.webservice
 */
public class ControllerServiceBind
{
  /**
   * Bind to a target endpoint
   * @param endpoint the base URL; the service and WSDL paths are appended to it
   * @return an instance of the com.welvibex.utcs.webservice.ControllerService "proxy"
   */
  public static ControllerService bind( String endpoint ) throws Exception
  {
    return bind( endpoint + "/ws/ControllerService", endpoint + "/wsdl/controller.wsdl" );
  }

  /**
   * Bind to a target endpoint
   * @param endpoint the endpoint URL to use for bind requests
   * @param wsdlLocation the location of the WSDL definitions
   * @return an instance of the com.welvibex.utcs.webservice.ControllerService "proxy"
   */
  public static ControllerService bind( String endpoint, String wsdlLocation ) throws Exception
  {
    // Every call builds a fresh ProxyMap and registry, so proxies returned by separate binds share
    // no mapping state.
    ProxyMap proxyMap = new ProxyMap();
    // Payload display stays off, so SOAP messages are not echoed.
    proxyMap.setDisplayPayload( false );

    // All namespace and type mappings must be registered here before the registry is handed to the
    // ProxyMap.
    TypeMappingRegistry tmr = new TypeMappingRegistry();

    // map the port type
    tmr.mapPortType( ( com.welvibex.utcs.webservice.ControllerService.class ), new QName( "utcs", "ControllerService" ) );

    // map the value types namespace to the values subpackage
    tmr.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );

    // map the service namespace to this package
    tmr.mapPackage( "utcs", ( com.welvibex.utcs.webservice.ControllerService.class ).getPackage().getName()  );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSControllerState", com.welvibex.utcs.webservice.WSControllerState.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSFile", com.welvibex.utcs.webservice.WSFile.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSDate", com.welvibex.utcs.webservice.WSDate.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSProjectInfo", com.welvibex.utcs.webservice.WSProjectInfo.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // set the TypeMappingRegistry
    proxyMap.setTypeMappingRegistry( tmr );

    // leave the session management up to the remote server
    proxyMap.setUseSession( true );

    // set the WSDL location
    proxyMap.setWSDLLocation( wsdlLocation!=null ? wsdlLocation : "../wsdl/controller.wsdl" );

    // set the endpoint URL
    proxyMap.setEndpoint( endpoint );

    // bind and return PortType instance
    proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.ControllerService.class );
    // The cast holds only while the interface class set just above matches ControllerService; any
    // failure in lookup or binding surfaces as the declared Exception.
    return (com.welvibex.utcs.webservice.ControllerService)Registry.bind( proxyMap );
  }
}
