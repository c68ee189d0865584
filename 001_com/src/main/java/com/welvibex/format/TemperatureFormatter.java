package com.welvibex.format;

import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.Value;

/**
 * Formats float values as degrees Celsius, rounded to one tenth.
 *  
 */
public class TemperatureFormatter implements ValueFormatter
{
    /**
     * the default precision, one tenth (.1)
     */
    public static final double PRECISION_TENTH = 0.1d;

    /**
     * Constant temperatureFormatter.
     */
    public static final TemperatureFormatter INSTANCE = new TemperatureFormatter();

    // The ten-based power to use to round doubles of this precision. 
    private int decimalScale = 1;

    /**
     * Constructor for temperatureFormatter.
     */
    private TemperatureFormatter()
    {
        // The constructor is private, so INSTANCE is the only instance.
        computeScale();
    }

    /** Computes the power of ten used to round temperature values to the requested decimal precision. */
    private void computeScale()
    {
        double precision = TemperatureFormatter.PRECISION_TENTH;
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
            // 21.46 becomes round(214.6)=215, then 21.5. Negative halves round toward positive
            // infinity, so -0.05 becomes -0.0.
            t = (double) Math.round(t * this.decimalScale) / this.decimalScale;
            ret = String.valueOf(t) + '\u00b0' + 'C';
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
            // The cut falls at the degree sign, which leaves only the number.
            ret = ret.substring(0, ret.indexOf('\u00b0'));
        }
        return ret;
    }
}
