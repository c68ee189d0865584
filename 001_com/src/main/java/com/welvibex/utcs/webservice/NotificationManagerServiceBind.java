/*
 * Builds a client proxy for the notification manager SOAP service. The one-argument bind derives
 * the service and WSDL URLs from a base address. The two-argument bind registers the port type,
 * the package mappings and two complex types in a fresh TypeMappingRegistry. It places that
 * registry in a new ProxyMap with session use, WSDL location, endpoint and interface class, and
 * casts Registry.bind's result to NotificationManagerService.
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

public class NotificationManagerServiceBind {

	public static NotificationManagerService bind(String address) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Address "A" gives endpoint "A/ws/NotificationManagerService" and WSDL
		// "A/wsdl/notificationmanager.wsdl".
		return bind(address + "/ws/NotificationManagerService",
					address + "/wsdl/notificationmanager.wsdl");
	}

	public static NotificationManagerService bind(String endpoint, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		ProxyMap map = new ProxyMap();
		map.setDisplayPayload(false);
		TypeMappingRegistry reg = new TypeMappingRegistry();
		reg.mapPortType(NotificationManagerService.class, new QName("utcs", "NotificationManagerService"));
		reg.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
		reg.mapPackage("utcs", NotificationManagerService.class.getPackage().getName());
		// WSNotificationMessage is registered for the array that getMessages returns; both types
		// share one serializer and deserializer pair loaded by name.
		reg.mapTypes("utcs", "WSDate", WSDate.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		reg.mapTypes("utcs", "WSNotificationMessage", WSNotificationMessage.class, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
		map.setTypeMappingRegistry(reg);
		map.setUseSession(true);
		// A null location selects the relative default; the one-argument bind never passes null.
		map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/notificationmanager.wsdl");
		map.setEndpoint(endpoint);
		map.setInterfaceClass(NotificationManagerService.class);
		return (NotificationManagerService) Registry.bind(map);
	}
}
