package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

/**
 * Proxy binding:
 *  interface=com.welvibex.utcs.webservice.ModuleService
 *  package=com.welvibex.utcs.webservice
 */
public class ModuleServiceBind
{
  /**
   * Bind to a target endpoint
   * @param endpoint the base URL; the service and WSDL paths are appended to it
   * @return an instance of the com.welvibex.utcs.webservice.ModuleService "proxy"
   */
  public static ModuleService bind( String endpoint ) throws Exception
  {
    return bind( endpoint + "/ws/ModuleService", endpoint + "/wsdl/module.wsdl" );
  }

  /**
   * Bind to a target endpoint
   * @param endpoint the endpoint URL to use for bind requests
   * @param wsdlLocation the location of the WSDL definitions
   * @return an instance of the com.welvibex.utcs.webservice.ModuleService "proxy"
   */
  public static ModuleService bind( String endpoint, String wsdlLocation ) throws Exception
  {
    // Each bind builds its own ProxyMap, so proxies do not share settings.
    ProxyMap proxyMap = new ProxyMap();
    // Payload display is turned off for this proxy.
    proxyMap.setDisplayPayload( false );

    // Mappings for WSFile, WSDate and WSSceneProjectInfo are registered on this registry before it
    // is set on the ProxyMap.
    TypeMappingRegistry tmr = new TypeMappingRegistry();

    // map the port type
    tmr.mapPortType( ( com.welvibex.utcs.webservice.ModuleService.class ), new QName( "utcs", "ModuleService" ) );

    // map the value types namespace to the values subpackage
    tmr.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );

    // map the service namespace to this package
    tmr.mapPackage( "utcs", ( com.welvibex.utcs.webservice.ModuleService.class ).getPackage().getName()  );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSFile", com.welvibex.utcs.webservice.WSFile.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSDate", com.welvibex.utcs.webservice.WSDate.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSSceneProjectInfo", com.welvibex.utcs.webservice.WSSceneProjectInfo.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // set the TypeMappingRegistry
    proxyMap.setTypeMappingRegistry( tmr );

    // leave the session management up to the remote server
    proxyMap.setUseSession( true );

    // set the WSDL location
    proxyMap.setWSDLLocation( wsdlLocation!=null ? wsdlLocation : "../wsdl/module.wsdl" );

    // set the endpoint URL
    proxyMap.setEndpoint( endpoint );

    // bind and return PortType instance
    proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.ModuleService.class );
    // The cast matches the interface class set just above; a failed bind throws rather than
    // returning null from this method.
    return (com.welvibex.utcs.webservice.ModuleService)Registry.bind( proxyMap );
  }
}
