/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Writes the WSDL 1.1 document of a service from its Java interface (rpc/literal, target namespace utcs, one
 * schema per namespace, complexTypes for the WS beans and ArrayOf types), as the team's WIRE sheet describes.
 */
final class WsdlWriter {

    private WsdlWriter() {
    }

    /** The operations of a service interface: one method per name (of overloads the one with most parameters). */
    static List<Method> operations(Class<?> iface) {
        Map<String, Method> ops = new TreeMap<>();
        for (Method m : iface.getMethods()) {
            if (m.getDeclaringClass() == Object.class || java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Method old = ops.get(m.getName());
            if (old == null || old.getParameterCount() < m.getParameterCount()) {
                ops.put(m.getName(), m);
            }
        }
        return new ArrayList<>(ops.values());
    }

    static String write(String service, Class<?> iface, String endpoint) {
        List<Method> ops = operations(iface);
        TreeSet<Class<?>> beans = new TreeSet<>(Comparator.comparing(Class::getName));
        TreeSet<Class<?>> arrays = new TreeSet<>(Comparator.comparing(c -> Arrays.toString(Wire.xmlType(c))));
        List<Class<?>> pending = new ArrayList<>();
        for (Method m : ops) {
            pending.addAll(Arrays.asList(m.getParameterTypes()));
            pending.add(m.getReturnType());
        }
        List<Class<?>> known = null;
        while (!pending.isEmpty()) {
            Class<?> c = pending.remove(pending.size() - 1);
            if (Wire.isArray(c)) {
                if (arrays.add(c)) {
                    pending.add(c.getComponentType());
                }
            } else if (Wire.isBean(c) && beans.add(c)) {
                if (Wire.beanSuper(c) != null) {
                    pending.add(Wire.beanSuper(c));
                }
                for (Wire.Prop p : Wire.properties(c).values()) {
                    pending.add(p.type);
                }
                if (known == null) {
                    known = Wire.allBeans();
                }
                for (Class<?> k : known) {
                    if (k != c && c.isAssignableFrom(k)) {
                        pending.add(k);
                    }
                }
            }
        }

        Map<String, StringBuilder> schemas = new LinkedHashMap<>();
        schemas.put(Wire.NS, new StringBuilder());
        schemas.put(Wire.NS_VALUES, new StringBuilder());
        for (Class<?> c : beans) {
            StringBuilder s = schemas.get(Wire.namespaceOf(c));
            s.append("   <xsd:complexType name=\"").append(c.getSimpleName()).append('"');
            if (java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                s.append(" abstract=\"true\"");
            }
            s.append(">\n");
            Class<?> sup = Wire.beanSuper(c);
            if (sup != null) {
                s.append("    <xsd:complexContent>\n     <xsd:extension base=\"").append(qname(sup)).append("\">\n");
                sequence(s, Wire.ownProperties(c));
                s.append("     </xsd:extension>\n    </xsd:complexContent>\n");
            } else {
                sequence(s, Wire.properties(c));
            }
            s.append("   </xsd:complexType>\n");
        }
        for (Class<?> a : arrays) {
            String[] t = Wire.xmlType(a);
            schemas.get(t[0]).append("   <xsd:complexType name=\"").append(t[1]).append("\">\n    <xsd:sequence>\n")
                    .append("     <xsd:element name=\"item\" type=\"").append(qname(a.getComponentType()))
                    .append("\" minOccurs=\"0\" maxOccurs=\"unbounded\" nillable=\"true\"/>\n")
                    .append("    </xsd:sequence>\n   </xsd:complexType>\n");
        }

        StringBuilder w = new StringBuilder();
        w.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        w.append("<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"")
                .append(" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"")
                .append(" xmlns:xsd=\"").append(Wire.XSD).append('"')
                .append(" xmlns:tns=\"").append(Wire.NS).append('"')
                .append(" xmlns:vals=\"").append(Wire.NS_VALUES).append('"')
                .append(" targetNamespace=\"").append(Wire.NS).append("\" name=\"").append(service).append("\">\n");
        w.append(" <wsdl:types>\n");
        for (Map.Entry<String, StringBuilder> e : schemas.entrySet()) {
            if (e.getValue().length() == 0) {
                continue;
            }
            w.append("  <xsd:schema targetNamespace=\"").append(e.getKey())
                    .append("\" elementFormDefault=\"unqualified\">\n");
            for (String other : schemas.keySet()) {
                if (!other.equals(e.getKey()) && schemas.get(other).length() > 0) {
                    w.append("   <xsd:import namespace=\"").append(other).append("\"></xsd:import>\n");
                }
            }
            w.append(e.getValue()).append("  </xsd:schema>\n");
        }
        w.append(" </wsdl:types>\n");

        for (Method m : ops) {
            w.append(" <wsdl:message name=\"").append(m.getName()).append("Request\">\n");
            Class<?>[] params = m.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                w.append("  <wsdl:part name=\"arg").append(i).append("\" type=\"").append(qname(params[i]))
                        .append("\"/>\n");
            }
            w.append(" </wsdl:message>\n");
            w.append(" <wsdl:message name=\"").append(m.getName()).append("Response\">\n");
            if (m.getReturnType() != void.class) {
                w.append("  <wsdl:part name=\"return\" type=\"").append(qname(m.getReturnType())).append("\"/>\n");
            }
            w.append(" </wsdl:message>\n");
        }

        w.append(" <wsdl:portType name=\"").append(service).append("\">\n");
        for (Method m : ops) {
            w.append("  <wsdl:operation name=\"").append(m.getName()).append("\">\n")
                    .append("   <wsdl:input message=\"tns:").append(m.getName()).append("Request\"/>\n")
                    .append("   <wsdl:output message=\"tns:").append(m.getName()).append("Response\"/>\n")
                    .append("  </wsdl:operation>\n");
        }
        w.append(" </wsdl:portType>\n");

        w.append(" <wsdl:binding name=\"").append(service).append("Binding\" type=\"tns:").append(service).append("\">\n");
        w.append("  <soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n");
        for (Method m : ops) {
            w.append("  <wsdl:operation name=\"").append(m.getName()).append("\">\n")
                    .append("   <soap:operation soapAction=\"\" style=\"rpc\"/>\n")
                    .append("   <wsdl:input>\n    <soap:body use=\"literal\" namespace=\"").append(Wire.NS)
                    .append("\"/>\n   </wsdl:input>\n")
                    .append("   <wsdl:output>\n    <soap:body use=\"literal\" namespace=\"").append(Wire.NS)
                    .append("\"/>\n   </wsdl:output>\n")
                    .append("  </wsdl:operation>\n");
        }
        w.append(" </wsdl:binding>\n");

        w.append(" <wsdl:service name=\"").append(service).append("\">\n")
                .append("  <wsdl:port name=\"").append(service).append("Port\" binding=\"tns:").append(service)
                .append("Binding\">\n")
                .append("   <soap:address location=\"").append(Xml.escape(endpoint)).append("\"/>\n")
                .append("  </wsdl:port>\n </wsdl:service>\n");
        w.append("</wsdl:definitions>\n");
        return w.toString();
    }

    private static void sequence(StringBuilder s, Map<String, Wire.Prop> props) {
        s.append("    <xsd:sequence>\n");
        for (Wire.Prop p : props.values()) {
            s.append("     <xsd:element name=\"").append(p.name).append("\" type=\"").append(qname(p.type)).append('"');
            if (!p.type.isPrimitive()) {
                s.append(" minOccurs=\"0\" nillable=\"true\"");
            }
            s.append("/>\n");
        }
        s.append("    </xsd:sequence>\n");
    }

    /** The prefixed name of the XML type of c, with the prefixes declared on the definitions element. */
    private static String qname(Class<?> c) {
        String[] t = Wire.xmlType(c);
        String prefix = t[0].equals(Wire.XSD) ? "xsd" : t[0].equals(Wire.NS) ? "tns" : "vals";
        return prefix + ":" + t[1];
    }
}
