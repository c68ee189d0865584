/*
 * Formats an IntegerValue as a percentage, e.g. 99 becomes "99%", through the single shared
 * INSTANCE, which the private constructor makes the only instance; formatShort always returns
 * null.
 */
package com.welvibex.format;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.Value;

/**
 * Formats integer values as percentages.
 */
public class PercentFormatter implements ValueFormatter
{

    public static final PercentFormatter INSTANCE = new PercentFormatter();

    private PercentFormatter()
    {
        // empty
    }

    /**
     * @see ValueFormatter#format(Value)
     */
    public String format(Value value)
    {
        // Stays null for a null value or any non-IntegerValue, since instanceof is false for both.
        String ret = null;

        if (value instanceof IntegerValue)
        {
            IntegerValue intValue = (IntegerValue) value;
            int value1 = intValue.getValue();

            // return with the percentage sign - e.g. "99%"
            ret = "" + value1 + '%';
        }

        return ret;
    }

    /**
     * @see ValueFormatter#formatShort(Value)
     */
    public String formatShort(Value value)
    {
        return null;
    }
}
