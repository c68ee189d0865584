/*
 * Builds a typed client proxy for the resource interaction web service. The one-argument bind
 * turns a host prefix into an endpoint and a WSDL location, then hands off to the two-argument
 * bind. That method fills a fresh TypeMappingRegistry with three things: the port type, two
 * namespace-to-package mappings, and one serializer/deserializer pair for each exchanged class. It
 * then attaches the registry to a fresh ProxyMap along with the endpoint, WSDL location and
 * interface, and passes the map to Registry.bind. Both methods are static and keep no fields, so
 * every call builds all mappings anew.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.utcs.webservice.values.WSBooleanValue;
import com.welvibex.utcs.webservice.values.WSDateValue;
import com.welvibex.utcs.webservice.values.WSEnumDefinition;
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

public class ResourceInteractionServiceBind {

    /**
     * Appends fixed paths to host without adding or checking a separator, so host must be a bare
     * prefix. For host "h" the endpoint is "h/ws/ResourceInteractionService" and the WSDL is
     * "h/wsdl/resourceinteraction.wsdl". A null host is concatenated as the text "null".
     */
    public static ResourceInteractionService bind(String host) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        return bind(host + "/ws/ResourceInteractionService", host + "/wsdl/resourceinteraction.wsdl");
    }

    /**
     * url is used as the endpoint unchanged. This overload is the only way a null wsdlLocation can
     * arrive, because the one-argument form always passes a concatenated non-null string.
     */
    public static ResourceInteractionService bind(String url, String wsdlLocation) throws ClientProxyException, RegistryException, WSDLException, SchemaException, IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        ProxyMap map = new ProxyMap();

        map.setDisplayPayload(false);

        TypeMappingRegistry r = new TypeMappingRegistry();



        // The local name is a string literal, so renaming the interface class changes the class
        // here but not the qualified name it is bound to.
        r.mapPortType(ResourceInteractionService.class, new QName("utcs", "ResourceInteractionService"));

        r.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");

        // The Java package is read from the interface class at run time. Moving the interface
        // therefore moves this mapping too, while the "utcs.values" mapping above stays tied to a
        // fixed package string.
        r.mapPackage("utcs", ResourceInteractionService.class.getPackage().getName());

        // Every mapTypes call pairs a namespace and local name with a class and the same two codec
        // classes, loaded by name through Class.forName. If either codec class is absent from the
        // classpath, this throws ClassNotFoundException and no proxy is built. Classes from this
        // package go under "utcs" and classes imported from the values package go under
        // "utcs.values". A newly exchanged class needs its own call here in the matching
        // namespace.
        r.mapTypes("utcs", "WSSceneResourceIdAndLocationURLs", WSSceneResourceIdAndLocationURLs.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSDatalineResource", WSDatalineResource.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSResourceValueEnvelope", WSResourceValueEnvelope.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs", "WSLoggedData", WSLoggedData.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSResourceValue", WSResourceValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSEnumValue", WSEnumValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSEnumDefinition", WSEnumDefinition.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSWeekdayValue", WSWeekdayValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSTimeValue", WSTimeValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSTimerValue", WSTimerValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSSceneShutterSimpleValue", WSSceneShutterSimpleValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSSceneRelayValue", WSSceneRelayValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSSceneDimmerValue", WSSceneDimmerValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSPhoneNumberValue", WSPhoneNumberValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSIntegerValue", WSIntegerValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSFloatingPointValue", WSFloatingPointValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSDateValue", WSDateValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        r.mapTypes("utcs.values", "WSBooleanValue", WSBooleanValue.class,
                Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"),
                Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));

        map.setTypeMappingRegistry(r);

        map.setUseSession(true);

        map.setWSDLLocation(wsdlLocation != null ? wsdlLocation : "../wsdl/resourceinteraction.wsdl");

        
        map.setEndpoint(url);

        map.setInterfaceClass(ResourceInteractionService.class);

        // Registry.bind runs only after every setting is on the map. The cast is not checked by
        // the compiler, so a returned object that does not implement ResourceInteractionService
        // fails here with ClassCastException.
        return (ResourceInteractionService) Registry.bind(map);
    }
}
