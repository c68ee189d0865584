package com.welvibex.format;

import com.welvibex.time.values.BooleanValue;
import com.welvibex.time.values.Value;

/**
 *  Formats boolean values as "true" or "false".
 */
public class BooleanFormatter implements ValueFormatter
{

    /**
     * A globally shared instance.
     */
    public static final BooleanFormatter INSTANCE = new BooleanFormatter();

    /**
     * @see ValueFormatter#format(Value)
     */
    public String format(Value value)
    {
        // Format to "true" or "false"
        String ret = "";

        // Non-boolean and null values give an empty string rather than null.
        if (value instanceof BooleanValue)
        {

            boolean booleanValue = ((BooleanValue) value).getValue();

            if (booleanValue)
            {
                ret = "true";
            } else
            {
                ret = "false";
            }
        }
        return ret;
    }

    /**
     * @see ValueFormatter#formatShort(Value)
     */
    public String formatShort(Value value)
    {
        return format(value);
    }
}
