/*
 * Builds a client proxy for the message control log SOAP service. The one-argument bind derives
 * the service and WSDL URLs from a base address. The two-argument bind registers the port type,
 * the two package mappings and three complex types in a new TypeMappingRegistry. It sets that
 * registry on a fresh ProxyMap with session use, WSDL location, endpoint and interface class.
 * Registry.bind then produces the proxy, which is cast to MessageControlLogService.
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

public class MessageControlLogServiceBind {

	/**
	 * Address "A" gives endpoint "A/ws/MessageControlLogService" and WSDL
	 * "A/wsdl/messagecontrollog.wsdl"; a trailing '/' on the address is not removed.
	 */
	public static MessageControlLogService bind(String address) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		return bind(address + "/ws/MessageControlLogService",
						  address + "/wsdl/messagecontrollog.wsdl");
	}

	public static MessageControlLogService bind(String endpoint, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		ProxyMap map = new ProxyMap();
		map.setDisplayPayload(false);
		TypeMappingRegistry reg = new TypeMappingRegistry();
		reg.mapPortType(MessageControlLogService.class, new QName("utcs", "MessageControlLogService"));
		reg.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		reg.mapPackage("utcs", MessageControlLogService.class.getPackage().getName());
		// These three types are registered under the "utcs" namespace, each with the same
		// serializer and deserializer pair loaded by name.
		reg.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSEmailAddress", WSEmailAddress.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSMessageControlLogEntry", WSMessageControlLogEntry.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		map.setTypeMappingRegistry(reg);
		map.setUseSession(true);
		// A null location falls back to a relative WSDL path; the one-argument bind always
		// supplies a non-null location.
		map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/messagecontrollog.wsdl");
		map.setEndpoint(endpoint);
		map.setInterfaceClass(MessageControlLogService.class);
		return (MessageControlLogService) Registry.bind(map);
	}
}
