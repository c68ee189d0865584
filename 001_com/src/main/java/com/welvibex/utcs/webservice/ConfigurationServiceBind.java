/*
 * Builds a client proxy for ConfigurationService. A ProxyMap is configured with a
 * TypeMappingRegistry naming the port type, two namespace-to-package pairs and fourteen complex
 * types, plus session use, WSDL location, endpoint and interface class; only then does
 * Registry.bind turn it into the proxy. The one-argument bind derives both addresses from a base
 * URL and delegates here.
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

public class ConfigurationServiceBind {

	public static ConfigurationService bind(String baseUrl)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		// For base B: endpoint B + "/ws/ConfigurationService", WSDL B +
		// "/wsdl/configuration.wsdl"; neither is checked, and a null base becomes the literal text
		// "null".
		return bind(baseUrl + "/ws/ConfigurationService", baseUrl + "/wsdl/configuration.wsdl"); //$NON-NLS-1$
	}

	public static ConfigurationService bind(String endpoint, String wsdlsource)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		ProxyMap pm = new ProxyMap();
		pm.setDisplayPayload(false);

		// Each call builds its own registry, so mappings added here belong to this proxy's map
		// alone.
		TypeMappingRegistry tmr = new TypeMappingRegistry();

		// Associates the Java interface with the qualified name ConfigurationService in namespace
		// "utcs".
		tmr.mapPortType(ConfigurationService.class, new QName("utcs", //$NON-NLS-1$
					"ConfigurationService")); //$NON-NLS-1$

		// Types under "utcs.values" map to the values package, while "utcs" maps to this
		// interface's own package, read by reflection.
		tmr.mapPackage(
					"utcs.values", "com.welvibex.utcs.webservice.values"); //$NON-NLS-1$ //$NON-NLS-2$
		tmr.mapPackage("utcs", ConfigurationService.class.getPackage().getName()); //$NON-NLS-1$
			// Every complex type gets the same serializer and deserializer pair, loaded by
			// Class.forName each time this runs; a missing class stops binding with
			// ClassNotFoundException, which bind declares.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSNetworkSettings", //$NON-NLS-1$
					WSNetworkSettings.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSFile", //$NON-NLS-1$
					WSFile.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSSMTPSettings", //$NON-NLS-1$
					WSSMTPSettings.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSSystemInfo", //$NON-NLS-1$
					WSSystemInfo.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			// WSInetAddress is what the DNS getter returns in an array and the DNS setter takes
			// twice.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSInetAddress", //$NON-NLS-1$
					WSInetAddress.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			// Email control settings and connection status are the argument and result of
			// testSettingsNow.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSEmailControlSettings", //$NON-NLS-1$
					WSEmailControlSettings.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSEmailControlConnectionStatus", //$NON-NLS-1$
					WSEmailControlConnectionStatus.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			// WSDate is not named in any ConfigurationService method signature;
			// AuthenticationServiceBind maps it as well.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSDate", //$NON-NLS-1$
					WSDate.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			// WSNotificationMessage and its send result serve both testSendMessage overloads.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSNotificationMessage", //$NON-NLS-1$
					WSNotificationMessage.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSNotificationMessageSendResult", //$NON-NLS-1$
					WSNotificationMessageSendResult.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			// The three WLan types match getWLanInterface, the element type of getWLanScan, and
			// the WLan settings getter and setter.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSWLanInterface", //$NON-NLS-1$
					WSWLanInterface.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSWLanCell", //$NON-NLS-1$
					WSWLanCell.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSWLanSettings", //$NON-NLS-1$
					WSWLanSettings.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			// WSAccessControl backs the web access control getter and setter.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSAccessControl", //$NON-NLS-1$
					WSAccessControl.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$

		pm.setTypeMappingRegistry(tmr);
		pm.setUseSession(true);
		// Only a null WSDL source is replaced; an empty string is passed on as given.
		pm.setWSDLLocation(wsdlsource != null ? wsdlsource : "../wsdl/configuration.wsdl"); //$NON-NLS-1$
		pm.setEndpoint(endpoint);
		pm.setInterfaceClass(ConfigurationService.class);

		// The proxy Registry.bind returns is cast to ConfigurationService; an incompatible object
		// raises ClassCastException here.
		return (ConfigurationService) Registry.bind(pm);
	}
}
