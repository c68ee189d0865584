// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap.encoding;

import com.caldevan.QName;
import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.gen.SchemaConverterInstance;
import com.caldevan.xml.schema.types.ComplexType;
import com.caldevan.xml.schema.types.Type;
import com.caldevan.xml.schema.types.TypeReference;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.kxml.io.XMLWriter;

/**
 * Writes Java values as XML elements of their schema type: simple values as text, arrays as one
 * item element per entry, beans as one child element per element of their complex type, in schema
 * order. A bean whose class maps to a subtype of the declared type gets xsi:type; null gets
 * xsi:nil.
 */
public class ComplexTypeSerializer {
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private SchemaConverterInstance converter;
    private TypeMappingRegistry registry;

    public ComplexTypeSerializer() {
    }

    public ComplexTypeSerializer(SchemaConverterInstance converter, TypeMappingRegistry registry) {
        this.converter = converter;
        this.registry = registry;
    }

    /**
     * Writes the element {namespace}name (unqualified when namespace is null) holding value as the
     * schema type declared.
     */
    public void serialize(XMLWriter out, String name, String namespace, Object value, Type declared)
        throws ReflectiveOperationException, IntrospectionException {
        out.startElement(name, namespace);
        if (value == null) {
            out.attribute("nil", XSI, "true", null);
            out.endTag();
            return;
        }
        Component component = converter.builtIn(declared) == null ? converter.resolveType(declared) : null;
        if (component instanceof ComplexType) {
            ComplexType type = (ComplexType) component;
            Element item = converter.getArrayItem(type);
            if (item != null && value.getClass().isArray()) {
                Element declaration = converter.resolve(item);
                for (int i = 0; i < Array.getLength(value); i++) {
                    serialize(out, declaration.getName(), declaration.getTargetNamespace(), Array.get(value, i),
                        declaration.getType());
                }
            } else if (!isSimple(value)) {
                QName actual = xmlTypeOf(value.getClass());
                if (actual != null && !actual.equals(SchemaConverterInstance.nameOf(type))) {
                    Component subtype = converter.resolveType(new TypeReference(actual.getNamespaceURI(),
                        actual.getLocalPart()));
                    if (subtype instanceof ComplexType) {
                        type = (ComplexType) subtype;
                        out.attribute("type", XSI, actual.getLocalPart(), actual.getNamespaceURI());
                    }
                }
                Element[] elements = converter.getElements(type);
                for (int i = 0; i < elements.length; i++) {
                    Object member = readMember(value, elements[i].getName());
                    if (member != null || elements[i].isNillable() || elements[i].getMinOccurs() > 0) {
                        serialize(out, elements[i].getName(), elements[i].getTargetNamespace(), member,
                            elements[i].getType());
                    }
                }
            } else {
                out.elementBody(toText(value));
            }
        } else {
            out.elementBody(toText(value));
        }
        out.endTag();
    }

    /** The schema type of a bean class: its mapping, else the namespace of its package. */
    private QName xmlTypeOf(Class beanClass) {
        QName mapped = registry == null ? null : registry.getXmlType(beanClass);
        if (mapped != null) {
            return mapped;
        }
        String namespace = converter.getOptions() == null ? null
            : converter.getOptions().getNamespace(beanClass.getPackage().getName());
        return namespace == null ? null : new QName(namespace, beanClass.getSimpleName());
    }

    private static boolean isSimple(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character || value instanceof Date || value instanceof Calendar
            || value instanceof Base64 || value instanceof byte[];
    }

    /** The text of a simple value: numbers as Java prints them (INF, -INF, NaN for floats), dates in ISO 8601 UTC. */
    public static String toText(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isInfinite(d)) {
                return d > 0 ? "INF" : "-INF";
            }
            return value.toString();
        }
        if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format((Date) value);
        }
        if (value instanceof Base64) {
            return ((Base64) value).getEncodedString();
        }
        if (value instanceof byte[]) {
            return new Base64((byte[]) value).getEncodedString();
        }
        return value.toString();
    }

    /** A member of a bean: the public field, the bean property, or the field name or m_name. */
    static Object readMember(Object bean, String name) throws ReflectiveOperationException, IntrospectionException {
        Class beanClass = bean.getClass();
        try {
            Field field = beanClass.getField(name);
            if (!Modifier.isStatic(field.getModifiers())) {
                return field.get(bean);
            }
        } catch (NoSuchFieldException e) {
            // not a public field
        }
        PropertyDescriptor[] properties = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getName().equals(name) && properties[i].getReadMethod() != null) {
                return properties[i].getReadMethod().invoke(bean);
            }
        }
        Field field = declaredField(beanClass, name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(bean);
        }
        return null;
    }

    static Field declaredField(Class beanClass, String name) {
        for (Class c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (String candidate : new String[] {name, "m_" + name}) {
                try {
                    Field field = c.getDeclaredField(candidate);
                    if (!Modifier.isStatic(field.getModifiers())) {
                        return field;
                    }
                } catch (NoSuchFieldException e) {
                    // try the next
                }
            }
        }
        return null;
    }
}
