package com.welvibex.format;

import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.Value;

/**
 * A formatter that rounds a float value to thousandths and shows it in kWh.
 */
public class EnergyFormatter implements ValueFormatter
{
    /**
     * A globally shared instance.
     */
    public static final EnergyFormatter INSTANCE = new EnergyFormatter();

    /**
     * the resolution for energy values
     */
    public static final double PRECISION_THOUSANDTHS = 0.001d;

    // The ten-based power to use to round doubles to the configured precision. 
    private int decimalScale = 1;

    /**
     * Constructor - Creates a new instance of class
     */
    public EnergyFormatter()
    {
        // With thousandths precision the scale is 1000.
        computeScale();
    }

    /** 
     * Computes the power of ten used to round doubles to the requested decimal precision. 
     */
    private void computeScale()
    {
        double precision = EnergyFormatter.PRECISION_THOUSANDTHS;
        // Compute the decimalScale such that multiplying a double by it will yield 
        // a result with one digit of precision to the left of the decimal point:
        // e.g., precision = .001 gives a decimalScale of 1000 and a value of 87.6789
        // would be multiplied by 1000 yielding a value of 87678.9.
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
        // Format to thousandths
        String ret = null;

        if (value instanceof FloatValue)
        {
            // Round to the configured precision
            double floatValue = ((FloatValue) value).getValue();

            // 87.6789 becomes round(87678.9)=87679, then 87.679.
            double d = (double) Math.round(floatValue * this.decimalScale) / this.decimalScale;

            // Double concatenation may show extra or exponent digits; 2.0 shows as "2.0 kWh".
            ret = d + " kWh";
        }

        return ret;
    }

    /**
     * @see ValueFormatter#formatShort(Value)
     */
    public String formatShort(Value value)
    {
        // There is no short form; callers get null.
        return null;

    }
}
