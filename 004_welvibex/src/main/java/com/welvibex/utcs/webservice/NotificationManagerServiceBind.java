/*
 * Builds a client proxy for the notification manager SOAP service. The two-argument bind
 * configures a ProxyMap with a TypeMappingRegistry covering the port type, two package mappings
 * and two complex value types, enables sessions, sets the WSDL location and endpoint, and casts
 * the object returned by Registry.bind. The one-argument bind derives both URLs from a base
 * address. Static Class fields cache the loaded classes across calls.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class NotificationManagerServiceBind {
	// Class references, resolved on first use
	static Class notificationManagerServiceClass;
	/**
	 * Cached on first bind; the later ternaries skip loadClass once it is set.
	 */
	static Class wsDateClass;
	static Class wsNotificationMessageClass;
	public static NotificationManagerService bind( String endPoint ) throws Exception {
		// Example: base X yields endpoint X/ws/NotificationManagerService and WSDL
		// X/wsdl/notificationmanager.wsdl.
		return bind( endPoint + "/ws/NotificationManagerService", endPoint + "/wsdl/notificationmanager.wsdl" );
	}

	public static NotificationManagerService bind( String endPoint, String wsdlLocation ) throws Exception {
		ProxyMap proxyMap = new ProxyMap();
		proxyMap.setDisplayPayload( false );
		TypeMappingRegistry typeMappingRegistry = new TypeMappingRegistry();
		// Loads and caches the interface class if needed and ties it to the QName
		// utcs:NotificationManagerService.
		typeMappingRegistry.mapPortType( notificationManagerServiceClass == null ? notificationManagerServiceClass = loadClass( "com.welvibex.utcs.webservice.NotificationManagerService" ) : notificationManagerServiceClass, new QName( "utcs", "NotificationManagerService" ) );
		typeMappingRegistry.mapPackage( "utcs.values", "com.welvibex.utcs.webservice.values" );
		// The utcs namespace is mapped to the package name of the interface class.
		typeMappingRegistry.mapPackage( "utcs", (notificationManagerServiceClass == null ? notificationManagerServiceClass = loadClass( "com.welvibex.utcs.webservice.NotificationManagerService" ) : notificationManagerServiceClass).getPackage().getName() );
		typeMappingRegistry.mapTypes( "utcs", "WSDate", (wsDateClass == null ? wsDateClass = loadClass( "com.welvibex.utcs.webservice.WSDate" ) : wsDateClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		// WSNotificationMessage uses the same complex-type serializer pair as WSDate.
		typeMappingRegistry.mapTypes( "utcs", "WSNotificationMessage", (wsNotificationMessageClass == null ? wsNotificationMessageClass = loadClass( "com.welvibex.utcs.webservice.WSNotificationMessage" ) : wsNotificationMessageClass), Class.forName( "com.caldevan.soap.encoding.ComplexTypeSerializer" ), Class.forName( "com.caldevan.soap.encoding.ComplexTypeDeserializer" ) );
		proxyMap.setTypeMappingRegistry( typeMappingRegistry );
		proxyMap.setUseSession( true );
		// A null wsdlLocation falls back to the relative notificationmanager WSDL path.
		proxyMap.setWSDLLocation( wsdlLocation != null ? wsdlLocation : "../wsdl/notificationmanager.wsdl" );
		proxyMap.setEndpoint( endPoint );
		proxyMap.setInterfaceClass( notificationManagerServiceClass == null ? notificationManagerServiceClass = loadClass( "com.welvibex.utcs.webservice.NotificationManagerService" ) : notificationManagerServiceClass );
		return (NotificationManagerService )Registry.bind( proxyMap );
	}

	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException e ) {
			// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with
			// the original as cause.
			throw (NoClassDefFoundError )new NoClassDefFoundError().initCause( e );
		}
	}
}
