/*
 * Builds a client proxy for the OpenAPIService SOAP interface. The one-argument bind derives the
 * endpoint and WSDL addresses from a base URL and hands them to the two-argument bind. That method
 * fills a TypeMappingRegistry with the port type, two namespace-to-package pairs and one
 * serializer/deserializer pairing per complex type, then configures a ProxyMap and passes it to
 * Registry.bind. Class objects are looked up on first use, stored in the static fields and reused
 * by later binds; classForName turns a missing class into an unchecked error.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.soap.encoding.TypeMappingRegistry;

public class OpenAPIServiceBind
{
	/**
	 * Cached interface class, null until the first bind. It is read in three places (port type,
	 * package name, interface class), each with the same null check, so only the first of them
	 * performs the lookup.
	 */
	static Class openAPIServiceClass = null;
	/**
	 * Each of these fields caches one mapped data class the same way: null until the matching
	 * mapTypes line in bind first runs, then reused on every later call.
	 */
	static Class wsDatalineResourceClass = null;
	static Class wsFileClass = null;
	static Class wsDateClass = null;
	static Class wsSceneProjectInfoClass = null;
	static Class wsResourceValueEventClass = null;
	static Class wsEventPackageClass = null;
	static Class wsVersionInfoClass = null;
	static Class wsProjectInfoClass = null;
	static Class wsResourceValueClass = null;
	static Class wsWeekdayValueClass = null;
	static Class wsTimeValueClass = null;
	static Class wsTimerValueClass = null;
	static Class wsSceneShutterSimpleValueClass = null;
	static Class wsSceneRelayValueClass = null;
	static Class wsSceneDimmerValueClass = null;
	static Class wsPhoneNumberValueClass = null;
	static Class wsIntegerValueClass = null;
	static Class wsFloatingPointValueClass = null;
	static Class wsEnumValueClass = null;
	static Class wsDateValueClass = null;
	static Class wsBooleanValueClass = null;

	/**
	 * Example: a base URL B gives the endpoint B/ws/OpenAPIService and the WSDL
	 * B/wsdl/openapi.wsdl. No trimming is done, so a base URL ending in a slash yields a double
	 * slash in both.
	 */
	public static com.welvibex.utcs.webservice.OpenAPIService bind(String baseurl) throws Exception
	{
		return bind(baseurl + "/ws/OpenAPIService", baseurl + "/wsdl/openapi.wsdl");
	}

	/**
	 * A null wsdl falls back to a relative default further down, while endpoint is passed through
	 * unchanged. Each call builds a new ProxyMap and registry, so separate proxies share only the
	 * cached Class objects.
	 */
	public static com.welvibex.utcs.webservice.OpenAPIService bind(String endpoint, String wsdl) throws Exception
	{
		ProxyMap map = new ProxyMap();
		// Turns payload display off for this proxy map.
		map.setDisplayPayload(false);

		TypeMappingRegistry registry = new TypeMappingRegistry();
		// Binds the interface class to the qualified name OpenAPIService in the utcs namespace.
		registry.mapPortType(openAPIServiceClass==null?(openAPIServiceClass = classForName("com.welvibex.utcs.webservice.OpenAPIService")):openAPIServiceClass, new QName("utcs", "OpenAPIService"));
		// Elements in the utcs.values namespace resolve to classes in the values subpackage.
		registry.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values"); 
		// The target package for utcs is read from the interface class at run time, not written as
		// a literal, so it follows wherever that class lives.
		registry.mapPackage("utcs", (openAPIServiceClass==null?(openAPIServiceClass = classForName("com.welvibex.utcs.webservice.OpenAPIService")):openAPIServiceClass).getPackage().getName()); 

		// Every complex type below uses the same generic serializer and deserializer pair. Those
		// two classes are loaded with Class.forName directly, so if either is missing, a checked
		// ClassNotFoundException leaves through the throws clause rather than the
		// NoClassDefFoundError that classForName raises.
		registry.mapTypes("utcs", "WSDatalineResource", wsDatalineResourceClass==null?(wsDatalineResourceClass = classForName("com.welvibex.utcs.webservice.WSDatalineResource")):wsDatalineResourceClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSFile", wsFileClass==null?(wsFileClass = classForName("com.welvibex.utcs.webservice.WSFile")):wsFileClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSDate", wsDateClass==null?(wsDateClass = classForName("com.welvibex.utcs.webservice.WSDate")):wsDateClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSSceneProjectInfo", wsSceneProjectInfoClass==null?(wsSceneProjectInfoClass = classForName("com.welvibex.utcs.webservice.WSSceneProjectInfo")):wsSceneProjectInfoClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSResourceValueEvent", wsResourceValueEventClass==null?(wsResourceValueEventClass = classForName("com.welvibex.utcs.webservice.WSResourceValueEvent")):wsResourceValueEventClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSEventPackage", wsEventPackageClass==null?(wsEventPackageClass = classForName("com.welvibex.utcs.webservice.WSEventPackage")):wsEventPackageClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSVersionInfo", wsVersionInfoClass==null?(wsVersionInfoClass = classForName("com.welvibex.utcs.webservice.WSVersionInfo")):wsVersionInfoClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs", "WSProjectInfo", wsProjectInfoClass==null?(wsProjectInfoClass = classForName("com.welvibex.utcs.webservice.WSProjectInfo")):wsProjectInfoClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		// From here on the types belong to the utcs.values namespace and the values package,
		// matching the package mapping above.
		registry.mapTypes("utcs.values", "WSResourceValue", wsResourceValueClass==null?(wsResourceValueClass = classForName("com.welvibex.utcs.webservice.values.WSResourceValue")):wsResourceValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSWeekdayValue", wsWeekdayValueClass==null?(wsWeekdayValueClass = classForName("com.welvibex.utcs.webservice.values.WSWeekdayValue")):wsWeekdayValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSTimeValue", wsTimeValueClass==null?(wsTimeValueClass = classForName("com.welvibex.utcs.webservice.values.WSTimeValue")):wsTimeValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSTimerValue", wsTimerValueClass==null?(wsTimerValueClass = classForName("com.welvibex.utcs.webservice.values.WSTimerValue")):wsTimerValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSSceneShutterSimpleValue", wsSceneShutterSimpleValueClass==null?(wsSceneShutterSimpleValueClass = classForName("com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue")):wsSceneShutterSimpleValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSSceneRelayValue", wsSceneRelayValueClass==null?(wsSceneRelayValueClass = classForName("com.welvibex.utcs.webservice.values.WSSceneRelayValue")):wsSceneRelayValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSSceneDimmerValue", wsSceneDimmerValueClass==null?(wsSceneDimmerValueClass = classForName("com.welvibex.utcs.webservice.values.WSSceneDimmerValue")):wsSceneDimmerValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSPhoneNumberValue", wsPhoneNumberValueClass==null?(wsPhoneNumberValueClass = classForName("com.welvibex.utcs.webservice.values.WSPhoneNumberValue")):wsPhoneNumberValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSIntegerValue", wsIntegerValueClass==null?(wsIntegerValueClass = classForName("com.welvibex.utcs.webservice.values.WSIntegerValue")):wsIntegerValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSFloatingPointValue", wsFloatingPointValueClass==null?(wsFloatingPointValueClass = classForName("com.welvibex.utcs.webservice.values.WSFloatingPointValue")):wsFloatingPointValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSEnumValue", wsEnumValueClass==null?(wsEnumValueClass = classForName("com.welvibex.utcs.webservice.values.WSEnumValue")):wsEnumValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSDateValue", wsDateValueClass==null?(wsDateValueClass = classForName("com.welvibex.utcs.webservice.values.WSDateValue")):wsDateValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		registry.mapTypes("utcs.values", "WSBooleanValue", wsBooleanValueClass==null?(wsBooleanValueClass = classForName("com.welvibex.utcs.webservice.values.WSBooleanValue")):wsBooleanValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));

		// The registry is attached only after every mapping has been added.
		map.setTypeMappingRegistry(registry);
		// Turns on session use for calls made through this proxy.
		map.setUseSession(true);
		// The fallback path is relative, so it resolves against whatever base the binding code
		// uses.
		map.setWSDLLocation(wsdl!=null?wsdl:"../wsdl/openapi.wsdl");
		map.setEndpoint(endpoint);
		// The result of Registry.bind is cast to this same interface on the next line. If the
		// returned object does not implement it, that cast fails with a ClassCastException.
		map.setInterfaceClass(openAPIServiceClass==null?(openAPIServiceClass = classForName("com.welvibex.utcs.webservice.OpenAPIService")):openAPIServiceClass);
		return (com.welvibex.utcs.webservice.OpenAPIService)com.caldevan.registry.Registry.bind(map);
	}


	/**
	 * Wraps Class.forName so the lookup can sit inside the conditional expressions in bind without
	 * a checked exception. A missing class becomes a NoClassDefFoundError.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			// initCause keeps the ClassNotFoundException as the cause. Because it returns
			// Throwable, the cast restores the error type so it can be thrown from a method
			// without a throws clause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
