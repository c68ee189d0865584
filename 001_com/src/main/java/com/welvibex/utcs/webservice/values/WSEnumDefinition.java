package com.welvibex.utcs.webservice.values;

import java.io.Serializable;

/**
 * An enumerator definition and its values, as the controller lists them.
 */
public class WSEnumDefinition implements Serializable {
    public int enumeratorDefinitionID;
    /**
     * The values of this definition; the array is null until it is set.
     */
    public WSEnumValue[] enumeratorValues;
}
