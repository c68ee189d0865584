/*
 * Builds a client proxy for the module SOAP service. The one-argument bind appends fixed service
 * and WSDL paths to a base address. The two-argument bind fills a new TypeMappingRegistry with the
 * port type, the package mappings and three complex types under "utcs". It then configures a new
 * ProxyMap with that registry, session use, WSDL location, endpoint and interface class.
 * Registry.bind returns the proxy, which is cast to ModuleService.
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

public class ModuleServiceBind {

	public static ModuleService bind(String address) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Address "A" gives endpoint "A/ws/ModuleService" and WSDL "A/wsdl/module.wsdl"; the paths
		// are joined by plain concatenation.
		return bind(address + "/ws/ModuleService",
					address + "/wsdl/module.wsdl");
	}

	public static ModuleService bind(String endpoint, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		ProxyMap map = new ProxyMap();
		map.setDisplayPayload(false);
		TypeMappingRegistry reg = new TypeMappingRegistry();
		reg.mapPortType(ModuleService.class, new QName("utcs", "ModuleService"));
		reg.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		reg.mapPackage("utcs", ModuleService.class.getPackage().getName());
		// Each type gets the same complex-type serializer and deserializer, loaded by class name.
		reg.mapTypes("utcs", "WSFile", WSFile.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSSceneProjectInfo", WSSceneProjectInfo.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		map.setTypeMappingRegistry(reg);
		map.setUseSession(true);
		// The relative default applies only when a caller of this overload passes null.
		map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/module.wsdl");
		map.setEndpoint(endpoint);
		map.setInterfaceClass(ModuleService.class);
		return (ModuleService) Registry.bind(map);
	}
}
