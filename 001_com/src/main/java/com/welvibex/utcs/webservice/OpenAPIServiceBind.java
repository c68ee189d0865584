/*
 * Builds a client proxy for the OpenAPI SOAP service, which has the widest type registration of
 * these binders. The one-argument bind derives service and WSDL URLs from a base address and
 * delegates to the two-argument bind. That method registers the port type and two
 * namespace-to-package mappings in a new TypeMappingRegistry. It then registers twenty-one complex
 * types: thirteen value types under "utcs.values" and eight types under "utcs". A fresh ProxyMap
 * receives the registry, session use, WSDL location, endpoint and interface class, and
 * Registry.bind's result is cast to OpenAPIService. No state is shared between calls.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumValue;
import com.welvibex.utcs.webservice.values.WSFloatingPointValue;
import com.welvibex.utcs.webservice.values.WSIntegerValue;
import com.welvibex.utcs.webservice.values.WSPhoneNumberValue;
import com.welvibex.utcs.webservice.values.WSResourceValue;
import com.welvibex.utcs.webservice.values.WSSceneDimmerValue;
import com.welvibex.utcs.webservice.values.WSSceneRelayValue;
import com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue;
import com.welvibex.utcs.webservice.values.WSTimeValue;
import com.welvibex.utcs.webservice.values.WSTimerValue;
import com.welvibex.utcs.webservice.values.WSWeekdayValue;
import com.caldevan.QName;
import com.caldevan.registry.ClientProxyException;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.registry.RegistryException;
import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.wsdl.WSDLException;
import com.caldevan.xml.schema.SchemaException;

import java.io.IOException;

public class OpenAPIServiceBind {

	public static OpenAPIService bind(String address) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Address "A" gives endpoint "A/ws/OpenAPIService" and WSDL "A/wsdl/openapi.wsdl"; a
		// trailing '/' on the address yields a doubled slash.
		return bind(address + "/ws/OpenAPIService",
						  address + "/wsdl/openapi.wsdl");
	}

	public static OpenAPIService bind(String endpoint, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		ProxyMap map = new ProxyMap();
		map.setDisplayPayload(false);
		TypeMappingRegistry reg = new TypeMappingRegistry();
		reg.mapPortType(OpenAPIService.class, new QName("utcs", "OpenAPIService"));
		// The "utcs.values" namespace maps to the values subpackage, and "utcs" maps to the
		// package that holds OpenAPIService itself. These two mappings match the two namespaces
		// used by the mapTypes calls below.
		reg.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		reg.mapPackage("utcs", OpenAPIService.class.getPackage().getName());
		// Value classes imported from the values subpackage are registered under "utcs.values".
		// The "utcs" namespace is kept for the types in this package, which start at
		// WSResourceValueEvent.
		reg.mapTypes("utcs.values", "WSResourceValue", WSResourceValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSWeekdayValue", WSWeekdayValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSTimeValue", WSTimeValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSTimerValue", WSTimerValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSSceneShutterSimpleValue", WSSceneShutterSimpleValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSSceneRelayValue", WSSceneRelayValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSSceneDimmerValue", WSSceneDimmerValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSPhoneNumberValue", WSPhoneNumberValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSIntegerValue", WSIntegerValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSFloatingPointValue", WSFloatingPointValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSEnumValue", WSEnumValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSDateValue", WSDateValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs.values", "WSBooleanValue", WSBooleanValue.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		// From here on the namespace is "utcs", matching the mapPackage entry for this class's own
		// package rather than the values subpackage.
		reg.mapTypes("utcs", "WSResourceValueEvent", WSResourceValueEvent.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSEventPackage", WSEventPackage.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSVersionInfo", WSVersionInfo.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSProjectInfo", WSProjectInfo.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSDatalineResource", WSDatalineResource.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSFile", WSFile.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSSceneProjectInfo", WSSceneProjectInfo.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		map.setTypeMappingRegistry(reg);
		map.setUseSession(true);
		// A null location falls back to a relative WSDL path; only callers of this overload can
		// trigger it.
		map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/openapi.wsdl");
		map.setEndpoint(endpoint);
		map.setInterfaceClass(OpenAPIService.class);
		// The cast throws ClassCastException if the object Registry.bind returns does not
		// implement OpenAPIService.
		return (OpenAPIService) Registry.bind(map);
	}
}
