// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.tools;

import java.util.Hashtable;

/**
 * Settings of the schema to Java mapping: which Java package each XML namespace maps to.
 */
public class Options {
    private final Hashtable packages = new Hashtable();

    public void setPackageMapping(String namespace, String packageName) {
        packages.put(namespace, packageName);
    }

    /** The package of that namespace, or null. */
    public String getPackage(String namespace) {
        return namespace == null ? null : (String) packages.get(namespace);
    }

    /** The namespace mapped to that package, or null. */
    public String getNamespace(String packageName) {
        for (java.util.Enumeration e = packages.keys(); e.hasMoreElements();) {
            String namespace = (String) e.nextElement();
            if (packages.get(namespace).equals(packageName)) {
                return namespace;
            }
        }
        return null;
    }
}
