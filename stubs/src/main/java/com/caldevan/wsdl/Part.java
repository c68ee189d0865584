// Stand-in written for this project: stands in for the missing part of the vendored SOAP client
// (com.caldevan), of which only some files came with the project.
package com.caldevan.wsdl;

import com.caldevan.xml.schema.types.TypeReference;

/**
 * A message part; partType 2 means its type names a schema type, 1 a schema element.
 */
public class Part {
    private final String name;
    private final TypeReference type;
    private final int partType;

    public Part(String name, TypeReference type, int partType) {
        this.name = name;
        this.type = type;
        this.partType = partType;
    }

    public String getName() {
        return name;
    }

    public TypeReference getType() {
        return type;
    }

    public int getPartType() {
        return partType;
    }
}
