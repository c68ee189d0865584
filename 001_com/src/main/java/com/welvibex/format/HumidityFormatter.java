package com.welvibex.format;

import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.Value;

/**
 * Formats float values as relative humidity, rounded to one tenth.
 *  
 */
public class HumidityFormatter implements ValueFormatter
{
    /**
     * the default precision, one tenth (.1)
     */
    public static final double PRECISION_TENTH = 0.1d;

    /**
     * Constant HumidityFormatter.
     */
    public static final HumidityFormatter INSTANCE = new HumidityFormatter();

    // The ten-based power to use to round doubles of this precision. 
    private int decimalScale = 1;

    /**
     * Constructor for HumidityFormatter.
     */
    public HumidityFormatter()
    {
        // With tenth precision the scale is 10.
        computeScale();
    }

    /** Computes the power of ten used to round humidity values to the requested decimal precision. */
    private void computeScale()
    {
        double precision = HumidityFormatter.PRECISION_TENTH;
        // Compute the decimalScale such that multiplying a double by it will yield 
        // a result with one digit of precision to the left of the decimal point:
        // e.g., precision = .1 gives a decimalScale of 10 and a value of 34.678
        // would be multiplied by 10 yielding a value of 346.78.
        this.decimalScale = 1;
        while (precision < 1)
        {
            this.decimalScale *= 10;
            precision *= 10;
        }
    }

    /**
     * @see ValueFormatter#format(Value)
     */
    public String format(Value value)
    {
        String ret = null;
        // Round to the configured precision

        if (value instanceof FloatValue)
        {
            double t = ((FloatValue) value).getValue();
            // 34.678 becomes round(346.78)=347, then 34.7.
            t = (double) Math.round(t * this.decimalScale) / this.decimalScale;
            ret = t + "% RH";
        }

        return ret;
    }

    /**
     * @see ValueFormatter#formatShort(Value)
     */
    public String formatShort(Value value)
    {
        String ret = format(value);
        if (ret != null)
        {
            // The cut falls at the first '%', giving "34.7" from "34.7% RH".
            ret = ret.substring(0, ret.indexOf("%"));
        }
        return ret;
    }
}
