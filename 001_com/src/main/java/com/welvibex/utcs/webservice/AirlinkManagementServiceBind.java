/*
 * Builds a client proxy for AirlinkManagementService: a ProxyMap is filled with a type mapping
 * registry, session use, WSDL location, endpoint and interface, and only then passed to
 * Registry.bind. The one-argument bind derives both addresses from a base URL and delegates to the
 * two-argument form.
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

public class AirlinkManagementServiceBind {

	public static AirlinkManagementService bind(String baseUrl)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		// For a base B the endpoint is B + "/ws/AirlinkManagementService" and the WSDL is B +
		// "/wsdl/airlinkmanagement.wsdl"; a null base becomes the text "null" in both.
		return bind(baseUrl + "/ws/AirlinkManagementService", baseUrl + "/wsdl/airlinkmanagement.wsdl"); //$NON-NLS-1$
	}

	public static AirlinkManagementService bind(
			String endpoint, String wsdlsource)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		ProxyMap pm = new ProxyMap();
		pm.setDisplayPayload(false);

		TypeMappingRegistry tmr = new TypeMappingRegistry();

		tmr.mapPortType(AirlinkManagementService.class, new QName("utcs", //$NON-NLS-1$
					"AirlinkManagementService")); //$NON-NLS-1$

		tmr.mapPackage(
					"utcs.values", "com.welvibex.utcs.webservice.values"); //$NON-NLS-1$ //$NON-NLS-2$
		tmr.mapPackage(
					"utcs", //$NON-NLS-1$
					AirlinkManagementService.class.getPackage().getName());
			// WSRFDevice is the only complex type registered here; its serializer classes are
			// loaded by name, so a missing class surfaces as ClassNotFoundException.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSRFDevice", //$NON-NLS-1$
					WSRFDevice.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$

		pm.setTypeMappingRegistry(tmr);
		pm.setUseSession(true);
		// Only a null WSDL source is replaced by the relative default path.
		pm.setWSDLLocation(wsdlsource != null ? wsdlsource : "../wsdl/airlinkmanagement.wsdl"); //$NON-NLS-1$
		pm.setEndpoint(endpoint);
		pm.setInterfaceClass(AirlinkManagementService.class);

		return (AirlinkManagementService) Registry.bind(pm);
	}
}
