/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads SOAP bodies (on the JDK DOM) into Java values and writes Java values as rpc/literal XML, by reflection over
 * the parameter, return and bean property types (team WIRE sheet).
 */
final class Xml {

    private Xml() {
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append("&quot;"); break;
            case '\r': b.append("&#13;"); break;
            default:
                if (c < 0x20 && c != '\n' && c != '\t') {
                    b.append(' '); // not allowed in XML 1.0
                } else {
                    b.append(c);
                }
            }
        }
        return b.toString();
    }

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(new ByteArrayInputStream(xml));
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
    }

    static Element child(Element e, String name) {
        for (Element c : children(e)) {
            if (localName(c).equals(name)) {
                return c;
            }
        }
        return null;
    }

    // ---- writing

    /** Appends the element name carrying value, whose declared Java type is declared. */
    static void write(StringBuilder out, String name, Class<?> declared, Object value) {
        out.append('<').append(name);
        if (value == null) {
            out.append(" xsi:nil=\"true\"/>");
            return;
        }
        if (Wire.isArray(declared) || (declared == Object.class && Wire.isArray(value.getClass()))) {
            Class<?> comp = value.getClass().getComponentType();
            out.append('>');
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                write(out, "item", comp, Array.get(value, i));
            }
            out.append("</").append(name).append('>');
            return;
        }
        Class<?> rt = value.getClass();
        if (Wire.builtin(declared) != null && !(declared == Object.class && Wire.isBean(rt))) {
            if (declared == Object.class) {
                out.append(" xsi:type=\"xsd:").append(Wire.xmlType(rt)[1]).append('"');
            }
            out.append('>').append(escape(Wire.format(value))).append("</").append(name).append('>');
            return;
        }
        if (!Wire.isBean(rt)) {
            out.append('>').append(escape(value.toString())).append("</").append(name).append('>');
            return;
        }
        if (rt != declared) {
            out.append(" xmlns:p=\"").append(Wire.namespaceOf(rt)).append("\" xsi:type=\"p:")
                    .append(rt.getSimpleName()).append('"');
        }
        out.append('>');
        writeProperties(out, rt, value);
        out.append("</").append(name).append('>');
    }

    /** Base class properties first, each level sorted by name (the order of the schema's extension). */
    private static void writeProperties(StringBuilder out, Class<?> c, Object bean) {
        Class<?> sup = Wire.beanSuper(c);
        if (sup != null) {
            writeProperties(out, sup, bean);
        }
        for (Wire.Prop p : Wire.ownProperties(c).values()) {
            write(out, p.name, p.type, p.get(bean));
        }
    }

    // ---- reading

    /** The Java value of element e whose declared Java type is declared. */
    static Object read(Element e, Class<?> declared) {
        if (e == null) {
            return declared.isPrimitive() ? Wire.primitiveDefault(declared) : null;
        }
        String nil = e.getAttributeNS(Wire.XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            return declared.isPrimitive() ? Wire.primitiveDefault(declared) : null;
        }
        Class<?> type = declared;
        String xsiType = e.getAttributeNS(Wire.XSI, "type");
        if (xsiType != null && !xsiType.isEmpty() && !declared.isPrimitive()) {
            int colon = xsiType.indexOf(':');
            String prefix = colon < 0 ? null : xsiType.substring(0, colon);
            Class<?> t = Wire.javaType(e.lookupNamespaceURI(prefix), xsiType.substring(colon + 1));
            if (t != null && declared.isAssignableFrom(t)) {
                type = t;
            }
        }
        if (Wire.isArray(type)) {
            Class<?> comp = type.getComponentType();
            List<Element> items = children(e);
            Object array = Array.newInstance(comp, items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, read(items.get(i), comp));
            }
            return array;
        }
        if (Wire.builtin(type) != null) {
            return Wire.parse(type, e.getTextContent());
        }
        if (!Wire.isBean(type)) {
            throw new IllegalArgumentException("cannot read a " + type.getName() + " from <" + localName(e) + ">");
        }
        if (Modifier.isAbstract(type.getModifiers())) {
            throw new IllegalArgumentException("<" + localName(e) + "> of abstract type " + type.getSimpleName()
                    + " has no xsi:type");
        }
        Object bean = Wire.newBean(type);
        Map<String, Wire.Prop> props = Wire.properties(type);
        for (Element c : children(e)) {
            Wire.Prop p = props.get(localName(c));
            if (p != null) {
                p.set(bean, read(c, p.type));
            }
        }
        return bean;
    }
}
