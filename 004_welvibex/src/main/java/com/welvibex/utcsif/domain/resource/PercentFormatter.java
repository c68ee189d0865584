/*
 * Formats integer resource values as percentages through one shared instance, since the
 * constructor is private.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.IntegerResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 *
 * PercentFormatter prints integer values as percentages.
 *
 *
 */
public class PercentFormatter implements ResourceFormatter {


    public static final PercentFormatter INSTANCE = new PercentFormatter();

    private PercentFormatter() {
        // prevent use
    }

    /**
     * An IntegerResourceValue of 75 gives "75%"; any other value, null included, gives null.
     */
    public String format(ResourceValue value) {
        if (value instanceof IntegerResourceValue) {
            return "" + ((IntegerResourceValue) value).getValue() + "%";
        }
        return null;
    }
}
