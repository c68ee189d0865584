// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.xml.schema.gen;

import com.caldevan.QName;
import com.caldevan.soap.encoding.TypeMappingRegistry;
import com.caldevan.tools.Options;
import com.caldevan.xml.schema.Attribute;
import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.SchemaHolder;
import com.caldevan.xml.schema.groups.ModelGroupDefinition;
import com.caldevan.xml.schema.groups.ModelGroupImplementation;
import com.caldevan.xml.schema.types.ComplexContent;
import com.caldevan.xml.schema.types.ComplexType;
import com.caldevan.xml.schema.types.Content;
import com.caldevan.xml.schema.types.SimpleType;
import com.caldevan.xml.schema.types.Type;
import com.caldevan.xml.schema.types.TypeReference;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Maps schema types to Java: the Java type names operations are matched by, the classes values
 * are decoded into, and the schema lookups the encoders need (named types, the elements of a
 * complex type in order, the item element of an array type).
 * <p>
 * Names: XML Schema built-ins as in BUILT_IN; a named complex type {ns}T is the package mapped to
 * ns plus "." plus T; an array type (a sequence of one element with maxOccurs above 1, or a
 * restriction of soapenc:Array with wsdl:arrayType) is its item's name plus "[]".
 */
public class SchemaConverterInstance {
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final Map<String, String> BUILT_IN = new HashMap<String, String>();
    private static final Map<String, String> WRAPPERS = new HashMap<String, String>();

    static {
        String[] builtIn = {
            "string", "java.lang.String", "normalizedString", "java.lang.String", "token", "java.lang.String",
            "anyURI", "java.lang.String", "QName", "java.lang.String", "int", "int", "integer", "int",
            "unsignedShort", "int", "short", "short", "unsignedByte", "short", "byte", "byte", "long", "long",
            "unsignedInt", "long", "boolean", "boolean", "float", "float", "double", "double", "decimal", "double",
            "dateTime", "java.util.Date", "date", "java.util.Date", "base64Binary", "com.caldevan.soap.encoding.Base64",
            "anyType", "java.lang.Object", "ur-type", "java.lang.Object", "anySimpleType", "java.lang.Object"};
        for (int i = 0; i < builtIn.length; i += 2) {
            BUILT_IN.put(builtIn[i], builtIn[i + 1]);
        }
        String[] wrappers = {"int", "java.lang.Integer", "boolean", "java.lang.Boolean", "long", "java.lang.Long",
            "short", "java.lang.Short", "byte", "java.lang.Byte", "float", "java.lang.Float", "double",
            "java.lang.Double", "char", "java.lang.Character"};
        for (int i = 0; i < wrappers.length; i += 2) {
            WRAPPERS.put(wrappers[i], wrappers[i + 1]);
        }
    }

    private final SchemaHolder[] schemas;
    private final Options options;

    public SchemaConverterInstance(SchemaHolder[] schemas, Options options) {
        this.schemas = schemas == null ? new SchemaHolder[0] : schemas;
        this.options = options;
    }

    /** Options with the package mappings of a type mapping registry. */
    public static Options options(TypeMappingRegistry registry) {
        Options options = new Options();
        if (registry != null && registry.getPackage() != null) {
            for (Enumeration e = registry.getPackage().keys(); e.hasMoreElements();) {
                String namespace = (String) e.nextElement();
                options.setPackageMapping(namespace, (String) registry.getPackage().get(namespace));
            }
        }
        return options;
    }

    public Options getOptions() {
        return options;
    }

    public String getQualifiedJavaType(TypeReference type) {
        return javaName(type);
    }

    public String getQualifiedJavaType(Element element) {
        if (element == null) {
            return "java.lang.Object";
        }
        Element declaration = resolve(element);
        Type type = declaration.getType();
        if (type instanceof ComplexType && ((ComplexType) type).getName() == null) {
            Element item = getArrayItem((ComplexType) type);
            return item != null ? getQualifiedJavaType(item) + "[]"
                : className(declaration.getTargetNamespace(), declaration.getName());
        }
        return type == null ? "java.lang.Object" : javaName(type);
    }

    /** The wrapper class name of a primitive type name, else null. */
    public String getWrapperClassName(String javaType) {
        return WRAPPERS.get(javaType);
    }

    private String javaName(Type type) {
        String builtIn = builtIn(type);
        if (builtIn != null) {
            return builtIn;
        }
        Component component = resolveType(type);
        if (component instanceof SimpleType) {
            return javaName(((SimpleType) component).getDataType());
        }
        if (component instanceof ComplexType) {
            Element item = getArrayItem((ComplexType) component);
            if (item != null) {
                return getQualifiedJavaType(item) + "[]";
            }
        }
        return className(type.getTargetNamespace(), type.getName());
    }

    private String className(String namespace, String name) {
        String packageName = options == null ? null : options.getPackage(namespace);
        return packageName == null ? name : packageName + "." + name;
    }

    /** The Java name of an XML Schema built-in type, else null. */
    public String builtIn(Type type) {
        if (type == null || type instanceof Component) {
            return null;
        }
        if (XSD.equals(type.getTargetNamespace()) || SOAP_ENCODING.equals(type.getTargetNamespace())) {
            return BUILT_IN.get(type.getName());
        }
        return null;
    }

    /**
     * The class values of that type are decoded into: the wrapper of a primitive, the mapped or
     * package-named class of a complex type, an array class of an array type.
     */
    public Class getJavaClass(Type type, TypeMappingRegistry registry) throws ClassNotFoundException {
        String builtIn = builtIn(type);
        if (builtIn != null) {
            return load(getWrapperClassName(builtIn) != null ? getWrapperClassName(builtIn) : builtIn);
        }
        Component component = resolveType(type);
        if (component instanceof SimpleType) {
            return getJavaClass(((SimpleType) component).getDataType(), registry);
        }
        if (component instanceof ComplexType) {
            Element item = getArrayItem((ComplexType) component);
            if (item != null) {
                return Array.newInstance(getJavaClass(resolve(item).getType(), registry), 0).getClass();
            }
        }
        if (type == null || type.getName() == null) {
            return Object.class;
        }
        Class mapped = registry == null ? null : registry.getJavaType(type.getTargetNamespace(), type.getName());
        return mapped != null ? mapped : load(className(type.getTargetNamespace(), type.getName()));
    }

    private static Class load(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return Class.forName(name, true, loader != null ? loader : SchemaConverterInstance.class.getClassLoader());
    }

    /** The named complex or simple type a reference points to, an anonymous type itself, or null. */
    public Component resolveType(Type type) {
        if (type instanceof Component) {
            return (Component) type;
        }
        if (type == null || type.getName() == null) {
            return null;
        }
        for (int i = 0; i < schemas.length; i++) {
            if (same(schemas[i].getTargetNamespace(), type.getTargetNamespace())) {
                Component found = schemas[i].getType(type.getName());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The declaration a ref element points to, or the element itself. */
    public Element resolve(Element element) {
        QName ref = element.getRef();
        if (ref == null) {
            return element;
        }
        for (int i = 0; i < schemas.length; i++) {
            if (same(schemas[i].getTargetNamespace(), ref.getNamespaceURI())) {
                Element found = schemas[i].getElement(ref.getLocalPart());
                if (found != null) {
                    return found;
                }
            }
        }
        return element;
    }

    /** The elements of a complex type in schema order, those of an extended base type first. */
    public Element[] getElements(ComplexType type) {
        List<Element> elements = new ArrayList<Element>();
        Content content = type.getContent();
        if (content != null) {
            if (content instanceof ComplexContent && content.getDerivation() == 2) {
                Component base = resolveType(content.getBaseType());
                if (base instanceof ComplexType && base != type) {
                    elements.addAll(java.util.Arrays.asList(getElements((ComplexType) base)));
                }
            }
            Vector parts = content.getContent();
            for (int i = 0; i < parts.size(); i++) {
                Object part = parts.elementAt(i);
                Element[] found = null;
                if (part instanceof ModelGroupImplementation) {
                    found = ((ModelGroupImplementation) part).getAllElements();
                } else if (part instanceof ModelGroupDefinition) {
                    found = groupElements((ModelGroupDefinition) part);
                } else if (part instanceof Element) {
                    found = new Element[] {(Element) part};
                }
                for (int j = 0; found != null && j < found.length; j++) {
                    Element element = found[j];
                    if (element.getRef() != null) {
                        Element declaration = resolve(element);
                        Element local = new Element(declaration.getName(), declaration.getTargetNamespace(),
                            declaration.getType(), false);
                        local.setMinOccurs(element.getMinOccurs());
                        local.setMaxOccurs(element.getMaxOccurs());
                        local.setNillable(element.isNillable() || declaration.isNillable());
                        element = local;
                    }
                    elements.add(element);
                }
            }
        }
        return elements.toArray(new Element[elements.size()]);
    }

    private Element[] groupElements(ModelGroupDefinition group) {
        if (group.isReference()) {
            for (int i = 0; i < schemas.length; i++) {
                if (same(schemas[i].getTargetNamespace(), group.getTargetNamespace())) {
                    ModelGroupDefinition found = schemas[i].getModelGroup(group.getName());
                    if (found != null) {
                        return found.getAllElements();
                    }
                }
            }
            return null;
        }
        return group.getAllElements();
    }

    /**
     * The item element of an array type, or null when the type is no array: either the one
     * element, repeatable, of a sequence, or for a restriction of soapenc:Array the item type given
     * by the wsdl:arrayType attribute.
     */
    public Element getArrayItem(ComplexType type) {
        Content content = type.getContent();
        if (content == null) {
            return null;
        }
        Type base = content.getBaseType();
        if (content.getDerivation() == 1 && base != null && SOAP_ENCODING.equals(base.getTargetNamespace())
            && "Array".equals(base.getName())) {
            Vector parts = content.getContent();
            for (int i = 0; i < parts.size(); i++) {
                if (parts.elementAt(i) instanceof Attribute
                    && ((Attribute) parts.elementAt(i)).getAdditionalAttributes() != null) {
                    for (Object value : ((Attribute) parts.elementAt(i)).getAdditionalAttributes().values()) {
                        QName arrayType = (QName) value;
                        if (arrayType.getLocalPart().endsWith("[]")) {
                            String local = arrayType.getLocalPart();
                            Element item = new Element("item", null,
                                new TypeReference(arrayType.getNamespaceURI(), local.substring(0, local.length() - 2)),
                                false);
                            item.setMaxOccurs(Integer.MAX_VALUE);
                            item.setNillable(true);
                            return item;
                        }
                    }
                }
            }
        }
        if (content.getDerivation() == 2) {
            return null;
        }
        Element[] elements = getElements(type);
        return elements.length == 1 && elements[0].getMaxOccurs() > 1 ? elements[0] : null;
    }

    /** The QName of a named type (null for an anonymous one). */
    public static QName nameOf(Type type) {
        return type == null || type.getName() == null ? null : new QName(type.getTargetNamespace(), type.getName());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null || b.length() == 0 : a.equals(b) || (a.length() == 0 && b == null);
    }
}
