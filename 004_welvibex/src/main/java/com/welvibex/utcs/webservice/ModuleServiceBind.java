/*
 * Builds a client proxy for the module SOAP service. The two-argument bind registers the port
 * type, two namespace-to-package mappings and three complex value types, sets session use, WSDL
 * location and endpoint on a ProxyMap, and casts what Registry.bind returns to ModuleService. The
 * one-argument bind only composes URLs and delegates. Class references are cached in static fields
 * on first use.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class ModuleServiceBind {
	// Class references, resolved on first use
	static Class moduleServiceClass;
	/**
	 * Set by the first bind that maps WSDate and kept for every later call.
	 */
	static Class wsDateClass;
	static Class wsSceneProjectInfoClass;
	static Class wsFileClass;
	public static ModuleService bind( String endPoint ) throws Exception {
		// Example: base X yields endpoint X/ws/ModuleService and WSDL X/wsdl/module.wsdl.
		return bind( endPoint + "/ws/ModuleService", endPoint + "/wsdl/module.wsdl" );
	}

	public static ModuleService bind( String endPoint, String wsdlLocation ) throws Exception {
		ProxyMap proxyMap = new ProxyMap();
		proxyMap.setDisplayPayload( false );
		TypeMappingRegistry typeMappingRegistry = new TypeMappingRegistry();
		// moduleServiceClass is loaded here if still null; the later uses on the package mapping
		// and setInterfaceClass then read the cached value.
		typeMappingRegistry.mapPortType( moduleServiceClass == null ? moduleServiceClass = loadClass( "com.welvibex.utcs.webservice.ModuleService" ) : moduleServiceClass, new QName( "utcs", "ModuleService" ) );
		typeMappingRegistry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
		// The utcs namespace maps to whatever package the ModuleService class is in.
		typeMappingRegistry.mapPackage( "utcs", (moduleServiceClass == null ? moduleServiceClass = loadClass( "com.welvibex.utcs.webservice.ModuleService" ) : moduleServiceClass).getPackage().getName() );
		// WSDate, WSSceneProjectInfo and WSFile are each registered under utcs with the same
		// complex-type serializer and deserializer.
		typeMappingRegistry.mapTypes( "utcs", "WSDate", (wsDateClass == null ? wsDateClass = loadClass( "com.welvibex.utcs.webservice.WSDate" ) : wsDateClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		typeMappingRegistry.mapTypes( "utcs", "WSSceneProjectInfo", (wsSceneProjectInfoClass == null ? wsSceneProjectInfoClass = loadClass( "com.welvibex.utcs.webservice.WSSceneProjectInfo" ) : wsSceneProjectInfoClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		typeMappingRegistry.mapTypes( "utcs", "WSFile", (wsFileClass == null ? wsFileClass = loadClass( "com.welvibex.utcs.webservice.WSFile" ) : wsFileClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		proxyMap.setTypeMappingRegistry( typeMappingRegistry );
		proxyMap.setUseSession( true );
		// Only a null second argument selects the relative module WSDL path.
		proxyMap.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/module.wsdl" );
		proxyMap.setEndpoint( endPoint );
		proxyMap.setInterfaceClass( moduleServiceClass == null ? moduleServiceClass = loadClass( "com.welvibex.utcs.webservice.ModuleService" ) : moduleServiceClass );
		// The object from Registry.bind is cast to ModuleService; the interface class set just
		// above is the same one.
		return (ModuleService )Registry.bind( proxyMap );
	}

	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException e ) {
			// ClassNotFoundException is checked, so it is rethrown as an Error with the original
			// as cause.
			throw (NoClassDefFoundError )new NoClassDefFoundError().initCause( e );
		}
	}
}
