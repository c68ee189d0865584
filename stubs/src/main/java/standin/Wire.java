/*
 * Stand-in for the home-automation controller device (which can't be had here), written for running and
 * testing the client programs. Part of the stand-in controller server in package standin.
 */
package standin;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The mapping between the project's Java types and the XML of the wire (see the team's WIRE sheet): namespaces,
 * XSD names, bean properties, array type names. Shared by the WSDL writer and the SOAP reader/writer.
 */
final class Wire {

    static final String NS = "utcs";
    static final String NS_VALUES = "utcs.values";
    static final String PKG = "com.welvibex.utcs.webservice";
    static final String PKG_VALUES = PKG + ".values";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String BASE64_CLASS = "com.caldevan.soap.encoding.Base64";

    private static final Map<Class<?>, Map<String, Prop>> PROPS = new ConcurrentHashMap<>();

    private Wire() {
    }

    /** One bean property: a getter/setter pair or a public field. */
    static final class Prop {
        final String name;
        final Class<?> type;
        final Class<?> owner;
        private final Method getter;
        private final Method setter;
        private final Field field;

        Prop(String name, Class<?> type, Class<?> owner, Method getter, Method setter, Field field) {
            this.name = name;
            this.type = type;
            this.owner = owner;
            this.getter = getter;
            this.setter = setter;
            this.field = field;
        }

        Object get(Object bean) {
            try {
                return field != null ? field.get(bean) : getter.invoke(bean);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + name + " of " + bean.getClass().getName(), e);
            }
        }

        void set(Object bean, Object value) {
            if (value == null && type.isPrimitive()) {
                return;
            }
            try {
                if (field != null) {
                    field.set(bean, value);
                } else {
                    setter.invoke(bean, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot set " + name + " of " + bean.getClass().getName(), e);
            }
        }
    }

    /** Namespace of a bean class, or null when the class is not a WS bean. */
    static String namespaceOf(Class<?> c) {
        if (c.isArray() || c.isPrimitive() || c.isInterface() || c.isEnum()
                || Throwable.class.isAssignableFrom(c) || c.getPackage() == null) {
            return null;
        }
        String pkg = c.getPackage().getName();
        if (pkg.equals(PKG)) {
            return NS;
        }
        if (pkg.equals(PKG_VALUES)) {
            return NS_VALUES;
        }
        return null;
    }

    static boolean isBean(Class<?> c) {
        return namespaceOf(c) != null;
    }

    /** The XSD built-in local name for a Java type, or null when the type is no built-in. */
    static String builtin(Class<?> c) {
        if (c == String.class) return "string";
        if (c == int.class || c == Integer.class) return "int";
        if (c == long.class || c == Long.class) return "long";
        if (c == short.class || c == Short.class) return "short";
        if (c == byte.class || c == Byte.class) return "byte";
        if (c == boolean.class || c == Boolean.class) return "boolean";
        if (c == float.class || c == Float.class) return "float";
        if (c == double.class || c == Double.class) return "double";
        if (c == char.class || c == Character.class) return "string";
        if (Date.class.isAssignableFrom(c) || Calendar.class.isAssignableFrom(c)) return "dateTime";
        if (c == byte[].class || c.getName().equals(BASE64_CLASS)) return "base64Binary";
        if (c == Object.class) return "anyType";
        return null;
    }

    /** True for the Java arrays that travel as ArrayOf types (byte[] is base64Binary). */
    static boolean isArray(Class<?> c) {
        return c.isArray() && c != byte[].class;
    }

    /** Namespace and local name of the XML type of c: {ns, local}. Unknown classes become xsd:anyType. */
    static String[] xmlType(Class<?> c) {
        if (isArray(c)) {
            String[] comp = xmlType(c.getComponentType());
            String ns = comp[0].equals(XSD) ? NS : comp[0];
            return new String[] {ns, "ArrayOf" + comp[1]};
        }
        String b = builtin(c);
        if (b != null) {
            return new String[] {XSD, b};
        }
        String ns = namespaceOf(c);
        if (ns != null) {
            return new String[] {ns, c.getSimpleName()};
        }
        return new String[] {XSD, "anyType"};
    }

    /** The Java class for an XML type name (used for xsi:type), or null when unknown. */
    static Class<?> javaType(String ns, String local) {
        if (ns == null || local == null) {
            return null;
        }
        if (ns.equals(XSD)) {
            switch (local) {
            case "string": return String.class;
            case "int": return Integer.class;
            case "long": return Long.class;
            case "short": return Short.class;
            case "byte": return Byte.class;
            case "boolean": return Boolean.class;
            case "float": return Float.class;
            case "double": return Double.class;
            case "dateTime": return Date.class;
            case "base64Binary": return byte[].class;
            default: return null;
            }
        }
        String pkg = ns.equals(NS) ? PKG : ns.equals(NS_VALUES) ? PKG_VALUES : null;
        if (pkg == null || local.startsWith("ArrayOf")) {
            return null;
        }
        try {
            return Class.forName(pkg + "." + local);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The bean superclass of c that also travels as a WS type, or null. */
    static Class<?> beanSuper(Class<?> c) {
        Class<?> s = c.getSuperclass();
        return s != null && isBean(s) ? s : null;
    }

    /**
     * All properties of a bean class, sorted by name: JavaBean properties with getter and setter, then the
     * public non-static non-final fields whose name is not already a property.
     */
    static Map<String, Prop> properties(Class<?> c) {
        Map<String, Prop> props = PROPS.get(c);
        if (props != null) {
            return props;
        }
        props = new TreeMap<>();
        try {
            BeanInfo info = Introspector.getBeanInfo(c, Object.class);
            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                Method g = pd.getReadMethod();
                Method s = pd.getWriteMethod();
                if (g != null && s != null && pd.getPropertyType() != null) {
                    props.put(pd.getName(), new Prop(pd.getName(), pd.getPropertyType(), g.getDeclaringClass(),
                            g, s, null));
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        for (Field f : c.getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !props.containsKey(f.getName())) {
                props.put(f.getName(), new Prop(f.getName(), f.getType(), f.getDeclaringClass(), null, null, f));
            }
        }
        props = Collections.unmodifiableMap(props);
        PROPS.put(c, props);
        return props;
    }

    /** The properties a bean class adds to its bean superclass (all of them when it has none), sorted by name. */
    static Map<String, Prop> ownProperties(Class<?> c) {
        Class<?> s = beanSuper(c);
        if (s == null) {
            return properties(c);
        }
        Map<String, Prop> own = new TreeMap<>(properties(c));
        own.keySet().removeAll(properties(s).keySet());
        return own;
    }

    /** A new instance of a bean class through its no-argument constructor. */
    static Object newBean(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + c.getName() + ": " + e, e);
        }
    }

    /** The WS bean classes of both packages on the class path, sorted by name. */
    static List<Class<?>> allBeans() {
        TreeSet<String> names = new TreeSet<>();
        for (String pkg : new String[] {PKG, PKG_VALUES}) {
            String path = pkg.replace('.', '/');
            try {
                Enumeration<URL> urls = Wire.class.getClassLoader().getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if (url.getProtocol().equals("file")) {
                        File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).listFiles();
                        if (files != null) {
                            for (File f : files) {
                                addClassName(names, pkg, f.getName());
                            }
                        }
                    } else if (url.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(path + "/") && n.indexOf('/', path.length() + 1) < 0) {
                                addClassName(names, pkg, n.substring(path.length() + 1));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Class<?>> beans = new ArrayList<>();
        for (String n : names) {
            try {
                Class<?> c = Class.forName(n, false, Wire.class.getClassLoader());
                if (isBean(c) && !c.isAnonymousClass() && !c.isMemberClass() && !c.isLocalClass()) {
                    beans.add(c);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable: not on the wire
            }
        }
        return beans;
    }

    private static void addClassName(TreeSet<String> names, String pkg, String file) {
        if (file.endsWith(".class") && file.indexOf('$') < 0) {
            names.add(pkg + "." + file.substring(0, file.length() - 6));
        }
    }

    // ---- text forms of the built-in types

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The text of a built-in value. */
    static String format(Object v) {
        if (v instanceof Date) {
            return isoFormat().format((Date) v);
        }
        if (v instanceof Calendar) {
            return isoFormat().format(((Calendar) v).getTime());
        }
        if (v instanceof byte[]) {
            return java.util.Base64.getEncoder().encodeToString((byte[]) v);
        }
        if (v.getClass().getName().equals(BASE64_CLASS)) {
            try {
                byte[] bytes = (byte[]) v.getClass().getMethod("getBytes").invoke(v);
                return java.util.Base64.getEncoder().encodeToString(bytes == null ? new byte[0] : bytes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (v instanceof Float) {
            float f = (Float) v;
            return Float.isInfinite(f) ? (f > 0 ? "INF" : "-INF") : v.toString();
        }
        if (v instanceof Double) {
            double d = (Double) v;
            return Double.isInfinite(d) ? (d > 0 ? "INF" : "-INF") : v.toString();
        }
        return v.toString();
    }

    /** The value of a built-in type from its text. */
    static Object parse(Class<?> c, String text) {
        String t = text.trim();
        if (c == String.class || c == Object.class) return text;
        if (c == int.class || c == Integer.class) return Integer.valueOf(t);
        if (c == long.class || c == Long.class) return Long.valueOf(t);
        if (c == short.class || c == Short.class) return Short.valueOf(t);
        if (c == byte.class || c == Byte.class) return Byte.valueOf(t);
        if (c == boolean.class || c == Boolean.class) return Boolean.valueOf(t.equals("true") || t.equals("1"));
        if (c == float.class || c == Float.class) return Float.valueOf(t.replace("INF", "Infinity"));
        if (c == double.class || c == Double.class) return Double.valueOf(t.replace("INF", "Infinity"));
        if (c == char.class || c == Character.class) return t.isEmpty() ? Character.valueOf(' ') : t.charAt(0);
        if (Date.class.isAssignableFrom(c) || Calendar.class.isAssignableFrom(c)) {
            Date d = parseDate(t);
            if (Calendar.class.isAssignableFrom(c)) {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.setTime(d);
                return cal;
            }
            return d;
        }
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(t);
        if (c == byte[].class) {
            return bytes;
        }
        if (c.getName().equals(BASE64_CLASS)) {
            try {
                return c.getConstructor(byte[].class).newInstance((Object) bytes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no built-in type: " + c.getName());
    }

    private static Date parseDate(String t) {
        return Date.from(java.time.OffsetDateTime.parse(t.endsWith("Z") || t.matches(".*[+-]\\d\\d:\\d\\d$")
                ? t : t + "Z").toInstant());
    }

    /** The default of a primitive type (for a nil or absent primitive). */
    static Object primitiveDefault(Class<?> c) {
        if (c == boolean.class) return Boolean.FALSE;
        if (c == char.class) return Character.valueOf('\0');
        if (c == long.class) return 0L;
        if (c == float.class) return 0f;
        if (c == double.class) return 0d;
        if (c == short.class) return (short) 0;
        if (c == byte.class) return (byte) 0;
        return 0;
    }
}
