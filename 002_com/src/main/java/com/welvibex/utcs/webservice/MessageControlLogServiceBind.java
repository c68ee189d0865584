package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

/**
 * Proxy binding:
 *  interface=com.welvibex.utcs.webservice.MessageControlLogService
 *  package=com.welvibex.utcs.webservice
 */
public class MessageControlLogServiceBind
{
  /**
   * Bind to a target endpoint
   * @param endpoint the base URL; the service and WSDL paths are appended to it
   * @return an instance of the com.welvibex.utcs.webservice.MessageControlLogService "proxy"
   */
  public static MessageControlLogService bind( String endpoint ) throws Exception
  {
    return bind( endpoint + "/ws/MessageControlLogService", endpoint + "/wsdl/messagecontrollog.wsdl" );
  }

  /**
   * Bind to a target endpoint
   * @param endpoint the endpoint URL to use for bind requests
   * @param wsdlLocation the location of the WSDL definitions
   * @return an instance of the com.welvibex.utcs.webservice.MessageControlLogService "proxy"
   */
  public static MessageControlLogService bind( String endpoint, String wsdlLocation ) throws Exception
  {
    // A new ProxyMap per call keeps each returned proxy independent of earlier binds.
    ProxyMap proxyMap = new ProxyMap();
    // Keeps request and response payloads from being displayed.
    proxyMap.setDisplayPayload( false );

    // The registry is filled with port type, package and complex type mappings before it is
    // attached; mappings added after attachment are not shown to take effect.
    TypeMappingRegistry tmr = new TypeMappingRegistry();

    // map the port type
    tmr.mapPortType( ( com.welvibex.utcs.webservice.MessageControlLogService.class ), new QName( "utcs", "MessageControlLogService" ) );

    // map the value types namespace to the values subpackage
    tmr.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );

    // map the service namespace to this package
    tmr.mapPackage( "utcs", ( com.welvibex.utcs.webservice.MessageControlLogService.class ).getPackage().getName()  );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSDate", com.welvibex.utcs.webservice.WSDate.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSEmailAddress", com.welvibex.utcs.webservice.WSEmailAddress.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // map the complex type explicitly with the complex type (de)serializers
    tmr.mapTypes( "utcs", "WSMessageControlLogEntry", com.welvibex.utcs.webservice.WSMessageControlLogEntry.class, Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );

    // set the TypeMappingRegistry
    proxyMap.setTypeMappingRegistry( tmr );

    // leave the session management up to the remote server
    proxyMap.setUseSession( true );

    // set the WSDL location
    proxyMap.setWSDLLocation( wsdlLocation!=null ? wsdlLocation : "../wsdl/messagecontrollog.wsdl" );

    // set the endpoint URL
    proxyMap.setEndpoint( endpoint );

    // bind and return PortType instance
    proxyMap.setInterfaceClass( com.welvibex.utcs.webservice.MessageControlLogService.class );
    // The cast relies on the interface class set just above; binding or lookup errors propagate as
    // Exception.
    return (com.welvibex.utcs.webservice.MessageControlLogService)Registry.bind( proxyMap );
  }
}
