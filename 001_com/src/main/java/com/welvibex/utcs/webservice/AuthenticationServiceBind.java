/*
 * Builds a client proxy for AuthenticationService by filling a ProxyMap with type mappings,
 * session use, WSDL location, endpoint and interface before handing it to Registry.bind. The
 * single-argument form derives endpoint and WSDL addresses from a base URL and forwards to the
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

public class AuthenticationServiceBind {

	public static AuthenticationService bind(String baseUrl)
			throws ClientProxyException, RegistryException, WSDLException,
			SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		// A base B yields endpoint B + "/ws/AuthenticationService" and WSDL B +
		// "/wsdl/authentication.wsdl".
		return bind(baseUrl + "/ws/AuthenticationService", baseUrl + "/wsdl/authentication.wsdl"); //$NON-NLS-1$
	}

	public static AuthenticationService bind(String endpoint,
			String wsdlsource) throws ClientProxyException, RegistryException,
			WSDLException, SchemaException, IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		ProxyMap pm = new ProxyMap();
		pm.setDisplayPayload(false);

		// Each call creates its own registry, so separate bind calls never share this registry
		// object.
		TypeMappingRegistry tmr = new TypeMappingRegistry();

		tmr.mapPortType(AuthenticationService.class, new QName("utcs", //$NON-NLS-1$
					"AuthenticationService")); //$NON-NLS-1$

		tmr.mapPackage(
					"utcs.values", "com.welvibex.utcs.webservice.values"); //$NON-NLS-1$ //$NON-NLS-2$
		// Namespace "utcs" is paired with this interface's own Java package, read by reflection so
		// it tracks the class's actual package.
		tmr.mapPackage(
					"utcs", //$NON-NLS-1$
					AuthenticationService.class.getPackage().getName());
			// Five complex types are mapped, each with the same serializer and deserializer
			// classes loaded by name on every call; any missing class aborts binding with
			// ClassNotFoundException.
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSAuthenticationData", //$NON-NLS-1$
					WSAuthenticationData.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSDate", //$NON-NLS-1$
					WSDate.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSUserGroup", //$NON-NLS-1$
					WSUserGroup.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSUser", //$NON-NLS-1$
					WSUser.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$
			tmr.mapTypes("utcs", //$NON-NLS-1$
					"WSLoginResult", //$NON-NLS-1$
					WSLoginResult.class,
					Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), //$NON-NLS-1$
					Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer")); //$NON-NLS-1$

		pm.setTypeMappingRegistry(tmr);
		pm.setUseSession(true);
		// With no WSDL source given, a relative path is used instead; an empty string is passed on
		// unchanged.
		pm.setWSDLLocation(wsdlsource != null ? wsdlsource : "../wsdl/authentication.wsdl"); //$NON-NLS-1$
		pm.setEndpoint(endpoint);
		pm.setInterfaceClass(AuthenticationService.class);

		// The object Registry.bind returns is cast to the interface; an object of another type
		// would fail here with ClassCastException.
		return (AuthenticationService) Registry.bind(pm);
	}
}
