/*
 * Builds a client proxy for the email control log SOAP service. The two-argument bind fills a
 * ProxyMap with a TypeMappingRegistry, session use, the WSDL location and the endpoint, then
 * passes it to Registry.bind and casts the result to EmailControlLogService. The one-argument bind
 * derives both URLs from a base address and delegates to it. The static Class fields are filled
 * lazily through loadClass and shared by all later calls.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class EmailControlLogServiceBind {
	// Class references, resolved on first use
	static Class emailControlLogServiceClass;
	/**
	 * Like the interface field, each of these stays null until the first bind reaches its mapTypes
	 * call, then holds the loaded class.
	 */
	static Class wsDateClass;
	static Class wsEmailAddressClass;
	static Class wsEmailControlLogEntryClass;
	public static EmailControlLogService bind( String endPoint ) throws Exception {
		// Example: base X gives endpoint X/ws/EmailControlLogService and WSDL
		// X/wsdl/emailcontrollog.wsdl; the WSDL argument is never null here, so the relative
		// fallback in the other overload is not reached.
		return bind( endPoint + "/ws/EmailControlLogService", endPoint + "/wsdl/emailcontrollog.wsdl" );
	}

	public static EmailControlLogService bind( String endPoint, String wsdlLocation ) throws Exception {
		ProxyMap proxyMap = new ProxyMap();
		proxyMap.setDisplayPayload( false );
		TypeMappingRegistry typeMappingRegistry = new TypeMappingRegistry();
		// The inline ternary loads the interface class only while the field is null, then reuses
		// it; here it is tied to the QName utcs:EmailControlLogService.
		typeMappingRegistry.mapPortType( emailControlLogServiceClass == null ? emailControlLogServiceClass = loadClass( "com.welvibex.utcs.webservice.EmailControlLogService" ) : emailControlLogServiceClass, new QName( "utcs", "EmailControlLogService" ) );
		typeMappingRegistry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
		// Namespace utcs is mapped to the package name of the interface class itself rather than
		// to a fixed string.
		typeMappingRegistry.mapPackage( "utcs", (emailControlLogServiceClass == null ? emailControlLogServiceClass = loadClass( "com.welvibex.utcs.webservice.EmailControlLogService" ) : emailControlLogServiceClass).getPackage().getName() );
		// Every value type here uses the same ComplexTypeSerializer and ComplexTypeDeserializer
		// pair; a ClassNotFoundException from these Class.forName calls is checked and escapes
		// through throws Exception.
		typeMappingRegistry.mapTypes( "utcs", "WSDate", (wsDateClass == null ? wsDateClass = loadClass( "com.welvibex.utcs.webservice.WSDate" ) : wsDateClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		typeMappingRegistry.mapTypes( "utcs", "WSEmailAddress", (wsEmailAddressClass == null ? wsEmailAddressClass = loadClass( "com.welvibex.utcs.webservice.WSEmailAddress" ) : wsEmailAddressClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		typeMappingRegistry.mapTypes( "utcs", "WSEmailControlLogEntry", (wsEmailControlLogEntryClass == null ? wsEmailControlLogEntryClass = loadClass( "com.welvibex.utcs.webservice.WSEmailControlLogEntry" ) : wsEmailControlLogEntryClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		proxyMap.setTypeMappingRegistry( typeMappingRegistry );
		proxyMap.setUseSession( true );
		// A null wsdlLocation falls back to a relative path.
		proxyMap.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/emailcontrollog.wsdl" );
		proxyMap.setEndpoint( endPoint );
		proxyMap.setInterfaceClass( emailControlLogServiceClass == null ? emailControlLogServiceClass = loadClass( "com.welvibex.utcs.webservice.EmailControlLogService" ) : emailControlLogServiceClass );
		return (EmailControlLogService )Registry.bind( proxyMap );
	}

	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException e ) {
			// Wraps the checked exception in an unchecked NoClassDefFoundError that keeps it as
			// the cause, so loadClass can sit inside the field-caching ternaries.
			throw (NoClassDefFoundError )new NoClassDefFoundError().initCause( e );
		}
	}
}
