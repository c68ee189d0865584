/*
 * Builds a client proxy for the ResourceInteractionService SOAP port. The one-argument bind turns
 * a base address into an endpoint and a WSDL address and passes both to the two-argument bind.
 * That method fills a TypeMappingRegistry with the port type, two namespace-to-package mappings
 * and a ComplexTypeSerializer/ComplexTypeDeserializer pair for each of seventeen data classes,
 * then configures a ProxyMap and hands it to Registry.bind. Each cached Class lookup goes through
 * classForName, which turns a missing class into NoClassDefFoundError.
 */
package com.welvibex.utcs.webservice;

import com.caldevan.QName;
import com.caldevan.registry.ProxyMap;
import com.caldevan.registry.Registry;
import com.caldevan.soap.encoding.TypeMappingRegistry;

/**
 * Builds client proxies for the ResourceInteractionService SOAP port through the Caldevan
 * registry; all state is the static class cache below.
 */
public class ResourceInteractionServiceBind
{

    public ResourceInteractionServiceBind()
    {
    }

    /**
     * Derives both addresses from one base: a base of B gives the endpoint
     * B/ws/ResourceInteractionService and the WSDL location B/wsdl/resourceinteraction.wsdl. The
     * suffixes are appended to the base exactly as given, so a base ending in a slash yields a
     * doubled slash.
     */
    public static ResourceInteractionService bind(String s)
        throws Exception
    {
        // Java evaluates arguments left to right, so the endpoint is built from the unchanged
        // parameter before the second argument reassigns it. The null test can never be true,
        // because string concatenation never yields null, so this path always passes a non-null
        // WSDL location.
        return bind(s + "/ws/ResourceInteractionService", (s = s + "/wsdl/resourceinteraction.wsdl") == null ? null : s);
    }

    /**
     * s is the service endpoint and s1 the WSDL location, or null for the relative default. Each
     * call builds a fresh ProxyMap and TypeMappingRegistry, while the static Class fields are
     * filled once and reused. Checked exceptions from Class.forName on the serializer classes and
     * from Registry.bind leave through the throws clause.
     */
    public static ResourceInteractionService bind(String s, String s1)
        throws Exception
    {
        ProxyMap proxymap = new ProxyMap();
        proxymap.setDisplayPayload(false);
        TypeMappingRegistry typemappingregistry = new TypeMappingRegistry();
        // The interface is paired with the qualified name utcs:ResourceInteractionService; the
        // ternary loads the interface class on first use and returns the cached field on every
        // later call.
        typemappingregistry.mapPortType((resourceInteractionServiceClass != null ? resourceInteractionServiceClass : (resourceInteractionServiceClass = classForName("com.welvibex.utcs.webservice.ResourceInteractionService"))), new QName("utcs", "ResourceInteractionService"));
        // The prefix utcs.values is tied to a fixed package name, while utcs is tied on the next
        // line to whatever package holds the service interface class, so moving that interface
        // moves the mapping with it.
        typemappingregistry.mapPackage("utcs.values", "com.welvibex.utcs.webservice.values");
        typemappingregistry.mapPackage("utcs", (resourceInteractionServiceClass != null ? resourceInteractionServiceClass : (resourceInteractionServiceClass = classForName("com.welvibex.utcs.webservice.ResourceInteractionService"))).getPackage().getName());
        // Types in the utcs namespace start here; each mapTypes call names the XML type, the Java
        // class, and the serializer and deserializer classes for it. The serializer classes are
        // loaded with plain Class.forName on every call, so a missing one throws
        // ClassNotFoundException, not NoClassDefFoundError.
        typemappingregistry.mapTypes("utcs", "WSResourceValueEnvelope", (wsResourceValueEnvelopeClass != null ? wsResourceValueEnvelopeClass : (wsResourceValueEnvelopeClass = classForName("com.welvibex.utcs.webservice.WSResourceValueEnvelope"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs", "WSSceneResourceIdAndLocationURLs", (wsSceneResourceIdAndLocationURLsClass != null ? wsSceneResourceIdAndLocationURLsClass : (wsSceneResourceIdAndLocationURLsClass = classForName("com.welvibex.utcs.webservice.WSSceneResourceIdAndLocationURLs"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs", "WSDatalineResource", (wsDatalineResourceClass != null ? wsDatalineResourceClass : (wsDatalineResourceClass = classForName("com.welvibex.utcs.webservice.WSDatalineResource"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        // From here on the XML types sit in the utcs.values namespace and their classes in the
        // values package; a new value class needs both a line here and a static field below.
        typemappingregistry.mapTypes("utcs.values", "WSResourceValue", (wsResourceValueClass != null ? wsResourceValueClass : (wsResourceValueClass = classForName("com.welvibex.utcs.webservice.values.WSResourceValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSEnumValue", (wsEnumValueClass != null ? wsEnumValueClass : (wsEnumValueClass = classForName("com.welvibex.utcs.webservice.values.WSEnumValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSEnumDefinition", (wsEnumDefinitionClass != null ? wsEnumDefinitionClass : (wsEnumDefinitionClass = classForName("com.welvibex.utcs.webservice.values.WSEnumDefinition"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSWeekdayValue", (wsWeekdayValueClass != null ? wsWeekdayValueClass : (wsWeekdayValueClass = classForName("com.welvibex.utcs.webservice.values.WSWeekdayValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSTimeValue", (wsTimeValueClass != null ? wsTimeValueClass : (wsTimeValueClass = classForName("com.welvibex.utcs.webservice.values.WSTimeValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSTimerValue", (wsTimerValueClass != null ? wsTimerValueClass : (wsTimerValueClass = classForName("com.welvibex.utcs.webservice.values.WSTimerValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSSceneShutterSimpleValue", (wsSceneShutterSimpleValueClass != null ? wsSceneShutterSimpleValueClass : (wsSceneShutterSimpleValueClass = classForName("com.welvibex.utcs.webservice.values.WSSceneShutterSimpleValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSSceneRelayValue", (wsSceneRelayValueClass != null ? wsSceneRelayValueClass : (wsSceneRelayValueClass = classForName("com.welvibex.utcs.webservice.values.WSSceneRelayValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSSceneDimmerValue", (wsSceneDimmerValueClass != null ? wsSceneDimmerValueClass : (wsSceneDimmerValueClass = classForName("com.welvibex.utcs.webservice.values.WSSceneDimmerValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSPhoneNumberValue", (wsPhoneNumberValueClass != null ? wsPhoneNumberValueClass : (wsPhoneNumberValueClass = classForName("com.welvibex.utcs.webservice.values.WSPhoneNumberValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSIntegerValue", (wsIntegerValueClass != null ? wsIntegerValueClass : (wsIntegerValueClass = classForName("com.welvibex.utcs.webservice.values.WSIntegerValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSFloatingPointValue", (wsFloatingPointValueClass != null ? wsFloatingPointValueClass : (wsFloatingPointValueClass = classForName("com.welvibex.utcs.webservice.values.WSFloatingPointValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSDateValue", (wsDateValueClass != null ? wsDateValueClass : (wsDateValueClass = classForName("com.welvibex.utcs.webservice.values.WSDateValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        typemappingregistry.mapTypes("utcs.values", "WSBooleanValue", (wsBooleanValueClass != null ? wsBooleanValueClass : (wsBooleanValueClass = classForName("com.welvibex.utcs.webservice.values.WSBooleanValue"))), Class.forName("com.caldevan.soap.encoding.ComplexTypeSerializer"), Class.forName("com.caldevan.soap.encoding.ComplexTypeDeserializer"));
        proxymap.setTypeMappingRegistry(typemappingregistry);
        proxymap.setUseSession(true);
        // A null s1 falls back to the relative path ../wsdl/resourceinteraction.wsdl, which does
        // not depend on the endpoint in s.
        proxymap.setWSDLLocation(s1 != null ? s1 : "../wsdl/resourceinteraction.wsdl");
        proxymap.setEndpoint(s);
        proxymap.setInterfaceClass(resourceInteractionServiceClass != null ? resourceInteractionServiceClass : (resourceInteractionServiceClass = classForName("com.welvibex.utcs.webservice.ResourceInteractionService")));
        // The cast needs the returned proxy to implement the interface class set just above; if it
        // does not, a ClassCastException is thrown.
        return (ResourceInteractionService)Registry.bind(proxymap);
    }

    /**
     * Lets the inline cache expressions need no handler: a ClassNotFoundException becomes an
     * unchecked NoClassDefFoundError that carries the original exception as its cause.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException _ex)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
    }

    /**
     * Lazily filled Class cache, one field per class the bind method maps; each stays null until
     * its first lookup and is then reused by every later call.
     */
    static Class resourceInteractionServiceClass;
    static Class wsResourceValueEnvelopeClass;
    static Class wsSceneResourceIdAndLocationURLsClass;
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
}
