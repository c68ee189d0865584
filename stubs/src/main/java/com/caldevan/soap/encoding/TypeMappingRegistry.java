// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap.encoding;

import com.caldevan.QName;

import java.util.Hashtable;

/**
 * The mappings of a client proxy: service interface to portType, XML namespace to Java package,
 * and schema type to Java class. Every complex type is written and read by ComplexTypeSerializer
 * and ComplexTypeDeserializer, so the codec classes a mapping names are not kept.
 */
public class TypeMappingRegistry {
    private final Hashtable portTypes = new Hashtable();
    private Hashtable packages;
    private final Hashtable javaTypes = new Hashtable();
    private final Hashtable xmlTypes = new Hashtable();

    public void mapPortType(Class interfaceClass, QName portType) {
        portTypes.put(interfaceClass, portType);
    }

    /** The portType of that interface, or null. */
    public QName getPortType(Class interfaceClass) {
        return (QName) portTypes.get(interfaceClass);
    }

    public void mapPackage(String namespace, String packageName) {
        if (packages == null) {
            packages = new Hashtable();
        }
        packages.put(namespace, packageName);
    }

    /** Namespace to package, or null when none is mapped. */
    public Hashtable getPackage() {
        return packages;
    }

    public void mapTypes(String namespace, String localName, Class javaType, Class serializer, Class deserializer) {
        String key = "{" + namespace + "}" + localName;
        javaTypes.put(key, javaType);
        xmlTypes.put(javaType, new QName(namespace, localName));
    }

    /** The class mapped to {namespace}localName, or null. */
    public Class getJavaType(String namespace, String localName) {
        return (Class) javaTypes.get("{" + namespace + "}" + localName);
    }

    /** The schema type mapped to that class, or null. */
    public QName getXmlType(Class javaType) {
        return (QName) xmlTypes.get(javaType);
    }
}
