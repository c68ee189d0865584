/*
 * Assembles a ResourceInteractionService client proxy: bind fills a ProxyMap with a
 * TypeMappingRegistry, session and WSDL settings, an endpoint and the interface class, then hands
 * it to Registry.bind and casts the result. The one-argument bind builds both the endpoint and the
 * WSDL URL from one base and delegates to the two-argument form. Java classes are resolved on
 * first use through loadClass and cached in package-private static fields, so later lookups reuse
 * the stored Class. Those static fields are the only state kept between calls; each call builds
 * its own ProxyMap and registry.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

/**
 * Builds SOAP client proxies for ResourceInteractionService through the Caldevan registry, mapping
 * each wire type in the "utcs" and "utcs.values" namespaces to its Java class before binding.
 */
public class ResourceInteractionServiceBind {
    /**
     * Factory method
     * @param baseUrl The base URI
     */
    public static ResourceInteractionService bind(String baseUrl) throws Exception {

        // Both URLs come from plain string concatenation, so baseUrl "B" gives endpoint
        // "B/ws/ResourceInteractionService" and WSDL "B/wsdl/resourceinteraction.wsdl"; a trailing
        // slash on B is kept, giving "B//ws/...". The WSDL argument passed here is never null, so
        // the relative fallback in the other overload is not reached through this path.
        return bind(baseUrl + "/ws/ResourceInteractionService", baseUrl + "/wsdl/resourceinteraction.wsdl");
    }

    /**
     * Factory method
     * @param baseUrl The service endpoint URL
     * @param wsdlLocation The WSDL location override
     */
    public static ResourceInteractionService bind(String baseUrl, String wsdlLocation) throws Exception {

        // A fresh ProxyMap and TypeMappingRegistry are created on every call, so two proxies never
        // share mapping objects; only the cached Class fields carry over.
        ProxyMap proxyMap = new ProxyMap();
        proxyMap.setDisplayPayload(false);
        TypeMappingRegistry tmr = new TypeMappingRegistry();

        // Each class reference uses the same pattern: if the static field is null, loadClass
        // resolves the class and the assignment stores it, otherwise the cached value is used. The
        // field is checked without locking, so two threads may both load it, and Class.forName
        // with the same loader hands back the same Class either way.
        tmr.mapPortType(resourceInteractionServiceClass == null ? (resourceInteractionServiceClass = loadClass("com.welvibex.utcs.webservice.ResourceInteractionService")) : resourceInteractionServiceClass, new QName("utcs", "ResourceInteractionService"));
        tmr.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
        // The "utcs" namespace is mapped to the interface's own package,
        // com.welvibex.utcs.webservice, read from the Class at run time, while the line above
        // points "utcs.values" at its values subpackage.
        tmr.mapPackage("utcs", (resourceInteractionServiceClass == null ? (resourceInteractionServiceClass = loadClass("com.welvibex.utcs.webservice.ResourceInteractionService")) : resourceInteractionServiceClass).getPackage().getName());
        // Every complex type must be registered here with the Caldevan complex serializer pair. A
        // new wire type returned by the service that is not listed cannot be serialized or
        // deserialized.
        tmr.mapTypes("utcs", "WSSceneResourceIdAndLocationURLs", wsSceneResourceIdAndLocationURLsClass == null ? (wsSceneResourceIdAndLocationURLsClass = loadClass("com.welvibex.utcs.webservice.WSSceneResourceIdAndLocationURLs")) : wsSceneResourceIdAndLocationURLsClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        // The serializer and deserializer classes are loaded with Class.forName directly rather
        // than through loadClass, so if one is missing a checked ClassNotFoundException leaves
        // bind through its throws clause instead of a NoClassDefFoundError.
        tmr.mapTypes("utcs", "WSResourceValueEnvelope", wsResourceValueEnvelopeClass == null ? (wsResourceValueEnvelopeClass = loadClass("com.welvibex.utcs.webservice.WSResourceValueEnvelope")) : wsResourceValueEnvelopeClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs", "WSDatalineResource", wsDatalineResourceClass == null ? (wsDatalineResourceClass = loadClass("com.welvibex.utcs.webservice.WSDatalineResource")) : wsDatalineResourceClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        // From here on the wire types use the "utcs.values" namespace and their classes live in
        // the values subpackage, matching the package mapping made for that namespace.
        tmr.mapTypes("utcs.values", "WSResourceValue", wsResourceValueClass == null ? (wsResourceValueClass = loadClass("com.welvibex.utcs.webservice.values.WSResourceValue")) : wsResourceValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSEnumValue", wsEnumValueClass == null ? (wsEnumValueClass = loadClass("com.welvibex.utcs.webservice.values.WSEnumValue")) : wsEnumValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSEnumDefinition", wsEnumDefinitionClass == null ? (wsEnumDefinitionClass = loadClass("com.welvibex.utcs.webservice.values.WSEnumDefinition")) : wsEnumDefinitionClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSWeekdayValue", wsWeekdayValueClass == null ? (wsWeekdayValueClass = loadClass("com.welvibex.utcs.webservice.values.WSWeekdayValue")) : wsWeekdayValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSTimeValue", wsTimeValueClass == null ? (wsTimeValueClass = loadClass("com.welvibex.utcs.webservice.values.WSTimeValue")) : wsTimeValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSTimerValue", wsTimerValueClass == null ? (wsTimerValueClass = loadClass("com.welvibex.utcs.webservice.values.WSTimerValue")) : wsTimerValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSSceneShutterSimpleValue", wsSceneShutterSimpleValueClass == null ? (wsSceneShutterSimpleValueClass = loadClass("com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue")) : wsSceneShutterSimpleValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSSceneRelayValue", wsSceneRelayValueClass == null ? (wsSceneRelayValueClass = loadClass("com.welvibex.utcs.webservice.values.WSSceneRelayValue")) : wsSceneRelayValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSSceneDimmerValue", wsSceneDimmerValueClass == null ? (wsSceneDimmerValueClass = loadClass("com.welvibex.utcs.webservice.values.WSSceneDimmerValue")) : wsSceneDimmerValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSPhoneNumberValue", wsPhoneNumberValueClass == null ? (wsPhoneNumberValueClass = loadClass("com.welvibex.utcs.webservice.values.WSPhoneNumberValue")) : wsPhoneNumberValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSIntegerValue", wsIntegerValueClass == null ? (wsIntegerValueClass = loadClass("com.welvibex.utcs.webservice.values.WSIntegerValue")) : wsIntegerValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSFloatingPointValue", wsFloatingPointValueClass == null ? (wsFloatingPointValueClass = loadClass("com.welvibex.utcs.webservice.values.WSFloatingPointValue")) : wsFloatingPointValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSDateValue", wsDateValueClass == null ? (wsDateValueClass = loadClass("com.welvibex.utcs.webservice.values.WSDateValue")) : wsDateValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        tmr.mapTypes("utcs.values", "WSBooleanValue", wsBooleanValueClass == null ? (wsBooleanValueClass = loadClass("com.welvibex.utcs.webservice.values.WSBooleanValue")) : wsBooleanValueClass, Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        // The registry is attached only after every port type, package and type mapping has been
        // added to it.
        proxyMap.setTypeMappingRegistry(tmr);

        proxyMap.setUseSession(true);
        // A null wsdlLocation falls back to a relative path, resolved against whatever base
        // Caldevan uses; the one-argument overload always passes an absolute location.
        proxyMap.setWSDLLocation((wsdlLocation != null) ? wsdlLocation : "../wsdl/resourceinteraction.wsdl");
        // In this overload baseUrl is already the full service endpoint; the one-argument form has
        // appended the /ws/ResourceInteractionService path before calling here.
        proxyMap.setEndpoint(baseUrl);

        // The interface set here is the one Registry.bind is asked to implement, and the cast on
        // the return line relies on the proxy implementing ResourceInteractionService.
        proxyMap.setInterfaceClass((resourceInteractionServiceClass == null ? (resourceInteractionServiceClass = loadClass("com.welvibex.utcs.webservice.ResourceInteractionService")) : resourceInteractionServiceClass));

        return (ResourceInteractionService) Registry.bind(proxyMap);
    }

    /**
     * Cache of resolved classes, one for the service interface and one per mapped type; each stays
     * null until bind first needs it and is then reused by later calls.
     */
    static Class resourceInteractionServiceClass;
    static Class wsSceneResourceIdAndLocationURLsClass;
    static Class wsResourceValueEnvelopeClass;
    static Class wsDatalineResourceClass;
    static Class wsResourceValueClass;
    static Class wsEnumValueClass;
    static Class wsEnumDefinitionClass;
    static Class wsWeekdayValueClass;
    static Class wsTimeValueClass;
    static Class wsTimerValueClass;
    static Class wsSceneShutterSimpleValueClass;
    static Class wsSceneRelayValueClass;
    static Class wsSceneDimmerValueClass;
    static Class wsPhoneNumberValueClass;
    static Class wsIntegerValueClass;
    static Class wsFloatingPointValueClass;
    static Class wsDateValueClass;
    static Class wsBooleanValueClass;

    /**
     * Resolves a class by name and wraps a ClassNotFoundException in a NoClassDefFoundError whose
     * cause is the original exception, so the inline caching expressions need no checked-exception
     * handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
