// Stand-in written for this project: replaces the part of the kXML 1 API (org.kxml) that the
// vendored SOAP client and the project's readers use. kXML 1 is served by no registry.
package org.kxml;

import java.util.HashMap;
import java.util.Map;

/**
 * The namespace prefixes in scope at a start tag. The prefix "" is the default namespace.
 */
public class PrefixMap {
    private final PrefixMap previous;
    private final Map<String, String> declared = new HashMap<String, String>();

    public PrefixMap(PrefixMap previous) {
        this.previous = previous;
    }

    public void declare(String prefix, String namespace) {
        declared.put(prefix == null ? "" : prefix, namespace == null ? "" : namespace);
    }

    /**
     * @return the namespace bound to the prefix, or null when none is in scope
     */
    public String getNamespace(String prefix) {
        for (PrefixMap map = this; map != null; map = map.previous) {
            if (map.declared.containsKey(prefix)) {
                return map.declared.get(prefix);
            }
        }
        return null;
    }
}
