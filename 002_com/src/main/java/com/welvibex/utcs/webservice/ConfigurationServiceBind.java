/*
 * Creates a client proxy for the remote configuration web service through a SOAP proxy registry.
 * bind first fills a TypeMappingRegistry that ties the service interface and each listed value
 * class to names in the "utcs" namespace, with every value type handled by the same complex-type
 * serializer and deserializer. It then puts that registry into a ProxyMap together with session
 * use, the WSDL location, the endpoint and the interface class, and Registry.bind builds the
 * proxy. Class objects are loaded by name once and cached in static fields for later calls.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class ConfigurationServiceBind {
	/**
	 * Derives both locations from one base: base B gives endpoint B/ws/ConfigurationService and
	 * WSDL B/wsdl/configuration.wsdl. The base is joined verbatim, so a trailing slash yields a
	 * double slash.
	 */
	public static ConfigurationService bind(String baseUrl) throws Exception {
		return bind(baseUrl + "/ws/ConfigurationService", baseUrl + "/wsdl/configuration.wsdl");
	}

	/**
	 * A null wsdlUrl falls back to the relative path ../wsdl/configuration.wsdl, and baseUrl is
	 * used unchanged as the endpoint. Checked exceptions from the Class.forName calls and from
	 * binding propagate through throws Exception.
	 */
	public static ConfigurationService bind(String baseUrl, String wsdlUrl) throws Exception {
		ProxyMap proxyMap = new ProxyMap();
		proxyMap.setDisplayPayload(false);
		TypeMappingRegistry registry = new TypeMappingRegistry();
		// Each lazy-cache expression loads the class by name on first use and reuses the static
		// field afterwards. There is no lock, so two threads may both load a class, which only
		// repeats the lookup.
		registry.mapPortType((configurationServiceClass == null) ? (configurationServiceClass = classForName("com.welvibex.utcs.webservice.ConfigurationService")) : configurationServiceClass, new QName(
				"utcs", "ConfigurationService"));
		// Maps each namespace to the Java package holding its classes; the "utcs" mapping takes
		// the interface's package name instead of a literal.
		registry.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		registry.mapPackage("utcs", ((configurationServiceClass == null) ? (configurationServiceClass = classForName("com.welvibex.utcs.webservice.ConfigurationService")) : configurationServiceClass)
				.getPackage().getName());
		// The serializer pair is looked up with plain Class.forName, so a missing one surfaces as
		// a checked ClassNotFoundException rather than the NoClassDefFoundError thrown by
		// classForName.
		registry.mapTypes("utcs", "WSFile", (wsFileClass == null) ? (wsFileClass = classForName("com.welvibex.utcs.webservice.WSFile")) : wsFileClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
				Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSSMTPSettings", (wsSmtpSettingsClass == null) ? (wsSmtpSettingsClass = classForName("com.welvibex.utcs.webservice.WSSMTPSettings")) : wsSmtpSettingsClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSSystemInfo", (wsSystemInfoClass == null) ? (wsSystemInfoClass = classForName("com.welvibex.utcs.webservice.WSSystemInfo")) : wsSystemInfoClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSInetAddress", (wsInetAddressClass == null) ? (wsInetAddressClass = classForName("com.welvibex.utcs.webservice.WSInetAddress")) : wsInetAddressClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSEmailControlSettings", (wsEmailControlSettingsClass == null) ? (wsEmailControlSettingsClass = classForName("com.welvibex.utcs.webservice.WSEmailControlSettings"))
				: wsEmailControlSettingsClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSEmailControlConnectionStatus", (wsEmailControlConnectionStatusClass == null) ? (wsEmailControlConnectionStatusClass = classForName("com.welvibex.utcs.webservice.WSEmailControlConnectionStatus"))
				: wsEmailControlConnectionStatusClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSDate", (wsDateClass == null) ? (wsDateClass = classForName("com.welvibex.utcs.webservice.WSDate")) : wsDateClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
				Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSNotificationMessage", (wsNotificationMessageClass == null) ? (wsNotificationMessageClass = classForName("com.welvibex.utcs.webservice.WSNotificationMessage")) : wsNotificationMessageClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSNotificationMessageSendResult",
				(wsNotificationMessageSendResultClass == null) ? (wsNotificationMessageSendResultClass = classForName("com.welvibex.utcs.webservice.WSNotificationMessageSendResult")) : wsNotificationMessageSendResultClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSNetworkSettings", (wsNetworkSettingsClass == null) ? (wsNetworkSettingsClass = classForName("com.welvibex.utcs.webservice.WSNetworkSettings")) : wsNetworkSettingsClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSAccessControl", (wsAccessControlClass == null) ? (wsAccessControlClass = classForName("com.welvibex.utcs.webservice.WSAccessControl")) : wsAccessControlClass,
				Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		proxyMap.setTypeMappingRegistry(registry);
		proxyMap.setUseSession(true);
		proxyMap.setWSDLLocation(wsdlUrl == null ? "../wsdl/configuration.wsdl" : wsdlUrl);
		proxyMap.setEndpoint(baseUrl);
		proxyMap.setInterfaceClass((configurationServiceClass == null) ? (configurationServiceClass = classForName("com.welvibex.utcs.webservice.ConfigurationService")) : configurationServiceClass);
		// The cast throws ClassCastException if the object returned by Registry.bind does not
		// implement ConfigurationService.
		return (ConfigurationService) Registry.bind(proxyMap);
	}

	/**
	 * Lazily filled class caches shared by every call to bind; they are package-private and not
	 * final, so code in this package can read or reset them.
	 */
	static Class configurationServiceClass;

	static Class wsFileClass;

	static Class wsSmtpSettingsClass;

	static Class wsSystemInfoClass;

	static Class wsInetAddressClass;

	static Class wsEmailControlSettingsClass;

	static Class wsEmailControlConnectionStatusClass;

	static Class wsDateClass;

	static Class wsNotificationMessageClass;

	static Class wsNotificationMessageSendResultClass;

	static Class wsNetworkSettingsClass;

	static Class wsAccessControlClass;

	/**
	 * Wraps the checked ClassNotFoundException in an Error, so callers of the cache expressions
	 * need not declare it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, hence the cast back to NoClassDefFoundError before
			// throwing.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
