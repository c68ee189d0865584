// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.soap.encoding;

import com.caldevan.soap.SOAPException;
import com.caldevan.xml.schema.Component;
import com.caldevan.xml.schema.Element;
import com.caldevan.xml.schema.gen.SchemaConverterInstance;
import com.caldevan.xml.schema.types.ComplexType;
import com.caldevan.xml.schema.types.SimpleType;
import com.caldevan.xml.schema.types.Type;
import com.caldevan.xml.schema.types.TypeReference;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Node;

/**
 * Reads XML elements back into Java values of their schema type (or of the type their xsi:type
 * names): simple types into wrappers, String, Date and Base64; array types into arrays of the item
 * class; complex types into new instances of the mapped class, each child element set on the
 * member of its name. A value is then fitted to the Java type wanted where one is known (int[]
 * from Integer[], byte[] from Base64, Calendar from Date, ...).
 */
public class ComplexTypeDeserializer {
    private static final String XSI = ComplexTypeSerializer.XSI;

    private SchemaConverterInstance converter;
    private TypeMappingRegistry registry;

    public ComplexTypeDeserializer() {
    }

    public ComplexTypeDeserializer(SchemaConverterInstance converter, TypeMappingRegistry registry) {
        this.converter = converter;
        this.registry = registry;
    }

    /**
     * @param element the element holding the value
     * @param declared its declared schema type
     * @param wanted the Java type it goes into, or null when not known
     */
    public Object deserialize(org.w3c.dom.Element element, Type declared, Class wanted)
        throws SOAPException, ReflectiveOperationException, IntrospectionException {
        if ("true".equals(element.getAttributeNS(XSI, "nil")) || "1".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        Type type = declared;
        String xsiType = element.getAttributeNS(XSI, "type");
        if (xsiType.length() > 0) {
            int colon = xsiType.indexOf(':');
            String prefix = colon < 0 ? null : xsiType.substring(0, colon);
            type = new TypeReference(element.lookupNamespaceURI(prefix), xsiType.substring(colon + 1));
        }
        Component component = converter.builtIn(type) == null ? converter.resolveType(type) : null;
        while (component instanceof SimpleType) {
            type = ((SimpleType) component).getDataType();
            component = converter.builtIn(type) == null ? converter.resolveType(type) : null;
        }
        if (!(component instanceof ComplexType)) {
            String builtIn = converter.builtIn(type);
            return fit(fromText(builtIn == null ? "java.lang.String" : builtIn, element.getTextContent()), wanted);
        }
        ComplexType complexType = (ComplexType) component;
        List<org.w3c.dom.Element> children = children(element);
        Element item = converter.getArrayItem(complexType);
        if (item != null) {
            Type itemType = converter.resolve(item).getType();
            Class itemClass = converter.getJavaClass(itemType, registry);
            Object array = Array.newInstance(itemClass, children.size());
            for (int i = 0; i < children.size(); i++) {
                Array.set(array, i, deserialize(children.get(i), itemType, itemClass));
            }
            return fit(array, wanted);
        }
        Class beanClass = complexType.getName() == null ? wanted : converter.getJavaClass(type, registry);
        if (beanClass == null || beanClass.isInterface() || Modifier.isAbstract(beanClass.getModifiers())) {
            throw new SOAPException("No class to decode the type " + type + " into");
        }
        Object bean = beanClass.getDeclaredConstructor().newInstance();
        Element[] elements = converter.getElements(complexType);
        for (org.w3c.dom.Element child : children) {
            Element declaration = null;
            for (int i = 0; i < elements.length && declaration == null; i++) {
                if (elements[i].getName().equals(child.getLocalName())) {
                    declaration = elements[i];
                }
            }
            if (declaration != null) {
                writeMember(bean, child, declaration.getType());
            }
        }
        return bean;
    }

    private void writeMember(Object bean, org.w3c.dom.Element child, Type type)
        throws SOAPException, ReflectiveOperationException, IntrospectionException {
        String name = child.getLocalName();
        Class beanClass = bean.getClass();
        try {
            Field field = beanClass.getField(name);
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                set(field, bean, deserialize(child, type, field.getType()));
                return;
            }
        } catch (NoSuchFieldException e) {
            // not a public field
        }
        PropertyDescriptor[] properties = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].getName().equals(name) && properties[i].getWriteMethod() != null) {
                Object value = deserialize(child, type, properties[i].getPropertyType());
                if (value != null || !properties[i].getPropertyType().isPrimitive()) {
                    properties[i].getWriteMethod().invoke(bean, value);
                }
                return;
            }
        }
        Field field = ComplexTypeSerializer.declaredField(beanClass, name);
        if (field != null && !Modifier.isFinal(field.getModifiers())) {
            field.setAccessible(true);
            set(field, bean, deserialize(child, type, field.getType()));
        }
    }

    private static void set(Field field, Object bean, Object value) throws IllegalAccessException {
        if (value != null || !field.getType().isPrimitive()) {
            field.set(bean, value);
        }
    }

    private static List<org.w3c.dom.Element> children(org.w3c.dom.Element element) {
        List<org.w3c.dom.Element> children = new ArrayList<org.w3c.dom.Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add((org.w3c.dom.Element) node);
            }
        }
        return children;
    }

    /** The value of a simple type from its text; javaType is the name SchemaConverterInstance gives the type. */
    public static Object fromText(String javaType, String text) throws SOAPException {
        String s = text.trim();
        try {
            switch (javaType) {
                case "int": return Integer.valueOf(s);
                case "short": return Short.valueOf(s);
                case "byte": return Byte.valueOf(s);
                case "long": return Long.valueOf(s);
                case "boolean": return Boolean.valueOf("true".equals(s) || "1".equals(s));
                case "float": return Float.valueOf(s.replace("INF", "Infinity"));
                case "double": return Double.valueOf(s.replace("INF", "Infinity"));
                case "java.util.Date":
                    return DatatypeFactory.newInstance().newXMLGregorianCalendar(s).toGregorianCalendar().getTime();
                case "com.caldevan.soap.encoding.Base64": return new Base64(s);
                default: return text;
            }
        } catch (IllegalArgumentException | DatatypeConfigurationException e) {
            throw new SOAPException("Not a value of type " + javaType + ": " + text, e);
        }
    }

    /** The value converted to the wanted Java type where it differs (numbers, arrays, byte[], Calendar). */
    public static Object fit(Object value, Class wanted) {
        if (value == null || wanted == null || wanted.isInstance(value)) {
            return value;
        }
        Class target = wrapper(wanted);
        if (target.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (target == Integer.class) return n.intValue();
            if (target == Long.class) return n.longValue();
            if (target == Short.class) return n.shortValue();
            if (target == Byte.class) return n.byteValue();
            if (target == Float.class) return n.floatValue();
            if (target == Double.class) return n.doubleValue();
        }
        if (target == String.class) {
            return value.toString();
        }
        if (value instanceof Base64 && target == byte[].class) {
            return ((Base64) value).getBytes();
        }
        if (value instanceof Date && Calendar.class.isAssignableFrom(target)) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime((Date) value);
            return calendar;
        }
        if (value.getClass().isArray() && target.isArray()) {
            int length = Array.getLength(value);
            Object array = Array.newInstance(target.getComponentType(), length);
            for (int i = 0; i < length; i++) {
                Object entry = fit(Array.get(value, i), target.getComponentType());
                if (entry != null || !target.getComponentType().isPrimitive()) {
                    Array.set(array, i, entry);
                }
            }
            return array;
        }
        return value;
    }

    private static Class wrapper(Class type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        return Character.class;
    }
}
