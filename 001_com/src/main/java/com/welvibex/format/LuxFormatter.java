package com.welvibex.format;

import com.welvibex.time.values.IntegerValue;
import com.welvibex.time.values.Value;

/**
 *  Formats integer values in lux.
 */
public class LuxFormatter implements ValueFormatter
{

    /**
     * A globally shared instance.
     */
    public static final LuxFormatter INSTANCE = new LuxFormatter();

    /**
     * @see ValueFormatter#format(Value)
     */
    public String format(Value value)
    {
        // Format to "Lux" unit
        String ret = "";

        // Values that are not IntegerValue give an empty string, not null.
        if (value instanceof IntegerValue)
        {
            int intValue = ((IntegerValue) value).getValue();
            ret = intValue + " Lux";
        }
        return ret;
    }

    /**
     * @see ValueFormatter#formatShort(Value)
     */
    public String formatShort(Value value)
    {
        // format never returns null; for a value that is not an IntegerValue it gives an empty
        // string, which is returned as it is.
        String ret = format(value);
        // Format to ignore the unit
        if (ret.length() > 0)
        {
            ret = ret.substring(0, ret.indexOf(" "));
        }
        return ret;
    }
}
