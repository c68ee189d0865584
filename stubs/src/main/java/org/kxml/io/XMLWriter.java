// Stand-in written for this project: replaces the XML writer of the kXML 1 API (org.kxml) that the
// vendored SOAP client writes its messages and schema parts with. kXML 1 is served by no registry.
package org.kxml.io;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes namespace-aware XML. A start tag stays open for attributes until content or endTag()
 * follows; a prefix is declared on the element where a namespace is first needed. Write errors
 * are kept and thrown by flush().
 */
public class XMLWriter {
    private static final Map<String, String> PREFERRED = new HashMap<String, String>();

    static {
        PREFERRED.put("http://schemas.xmlsoap.org/soap/envelope/", "SOAP-ENV");
        PREFERRED.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
        PREFERRED.put("http://www.w3.org/2001/XMLSchema", "xsd");
        PREFERRED.put("http://schemas.xmlsoap.org/wsdl/", "wsdl");
    }

    private final Writer out;
    private final ArrayDeque<Frame> frames = new ArrayDeque<Frame>();
    private boolean tagOpen;
    private int prefixCount;
    private IOException error;

    private static class Frame {
        String qualifiedName;
        Map<String, String> prefixes = new HashMap<String, String>();
    }

    public XMLWriter(Writer out) {
        this.out = out;
    }

    public void startElement(String name) {
        startElement(name, null);
    }

    public void startElement(String name, String namespace) {
        closeStartTag();
        Frame frame = new Frame();
        frames.push(frame);
        if (namespace == null || namespace.length() == 0) {
            frame.qualifiedName = name;
            write("<" + name);
        } else {
            String prefix = prefixOf(namespace);
            boolean declare = prefix == null;
            if (declare) {
                prefix = newPrefix(namespace);
                frame.prefixes.put(namespace, prefix);
            }
            frame.qualifiedName = prefix + ":" + name;
            write("<" + frame.qualifiedName);
            if (declare) {
                write(" xmlns:" + prefix + "=\"" + escape(namespace) + "\"");
            }
        }
        tagOpen = true;
    }

    /** Writes an attribute; an xmlns:p attribute declares the prefix p for the element and its content. */
    public void attribute(String name, String value) {
        if (name.startsWith("xmlns:") && value != null && !frames.isEmpty()) {
            frames.peek().prefixes.put(value, name.substring(6));
        }
        if (value != null) {
            write(" " + name + "=\"" + escape(value) + "\"");
        }
    }

    /**
     * Writes an attribute in the namespace attrNamespace (none when null) whose value is the QName
     * {valueNamespace}valueLocal (a plain value when valueNamespace is null).
     */
    public void attribute(String name, String attrNamespace, String valueLocal, String valueNamespace) {
        String attrName = attrNamespace == null ? name : declare(attrNamespace) + ":" + name;
        String value = valueNamespace == null ? valueLocal : declare(valueNamespace) + ":" + valueLocal;
        attribute(attrName, value);
    }

    public void elementBody(String text) {
        closeStartTag();
        if (text != null) {
            write(escape(text));
        }
    }

    public void endTag() {
        Frame frame = frames.pop();
        if (tagOpen) {
            write("/>");
            tagOpen = false;
        } else {
            write("</" + frame.qualifiedName + ">");
        }
    }

    public void flush() throws IOException {
        closeStartTag();
        if (error == null) {
            try {
                out.flush();
            } catch (IOException e) {
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
    }

    private String declare(String namespace) {
        String prefix = prefixOf(namespace);
        if (prefix == null) {
            prefix = newPrefix(namespace);
            frames.peek().prefixes.put(namespace, prefix);
            write(" xmlns:" + prefix + "=\"" + escape(namespace) + "\"");
        }
        return prefix;
    }

    private String prefixOf(String namespace) {
        for (Iterator<Frame> it = frames.iterator(); it.hasNext();) {
            String prefix = it.next().prefixes.get(namespace);
            if (prefix != null) {
                return prefix;
            }
        }
        return null;
    }

    private String newPrefix(String namespace) {
        String preferred = PREFERRED.get(namespace);
        return preferred != null ? preferred : "ns" + (++prefixCount);
    }

    private void closeStartTag() {
        if (tagOpen) {
            write(">");
            tagOpen = false;
        }
    }

    private void write(String s) {
        if (error == null) {
            try {
                out.write(s);
            } catch (IOException e) {
                error = e;
            }
        }
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\r': b.append("&#13;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
