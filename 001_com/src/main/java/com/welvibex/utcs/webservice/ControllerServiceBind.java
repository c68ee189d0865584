/*
 * Builds a client proxy for the controller SOAP service. The one-argument bind turns a base
 * address into the service and WSDL URLs and passes them to the two-argument bind. That method
 * fills a new TypeMappingRegistry with namespace, package and complex-type mappings. It puts the
 * registry, session use, WSDL location, endpoint and interface class into a new ProxyMap and
 * returns Registry.bind's result cast to ControllerService. Nothing is kept between calls, so each
 * call configures its own proxy.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ClientProxyException;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.registry.RegistryException;
import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.wsdl.WSDLException;
import com.caldevan.xml.schema.SchemaException;

import java.io.IOException;

public class ControllerServiceBind {

	/**
	 * Fixed paths are appended with no slash handling. Address "A" gives endpoint
	 * "A/ws/ControllerService" and WSDL "A/wsdl/controller.wsdl", so an address ending in '/'
	 * produces a doubled slash.
	 */
	public static ControllerService bind(String address) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		return bind(address + "/ws/ControllerService",
						  address + "/wsdl/controller.wsdl");
	}

	public static ControllerService bind(String endpoint, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		ProxyMap map = new ProxyMap();
		map.setDisplayPayload(false);
		TypeMappingRegistry reg = new TypeMappingRegistry();
		reg.mapPortType(ControllerService.class, new QName("utcs", "ControllerService"));
		reg.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		reg.mapPackage("utcs", ControllerService.class.getPackage().getName());
		// All five complex types use the same serializer and deserializer pair, loaded by class
		// name, which is one source of the ClassNotFoundException in the throws clause.
		reg.mapTypes("utcs", "WSControllerState", WSControllerState.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSFile", WSFile.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSProjectInfo", WSProjectInfo.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSSdCardData", WSSdCardData.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		map.setTypeMappingRegistry(reg);
		map.setUseSession(true);
		// A null WSDL location falls back to a relative path; the one-argument bind never passes
		// null, so only direct callers reach this default.
		map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/controller.wsdl");
		map.setEndpoint(endpoint);
		map.setInterfaceClass(ControllerService.class);
		return (ControllerService) Registry.bind(map);
	}
}
