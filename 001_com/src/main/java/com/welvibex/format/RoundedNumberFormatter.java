package com.welvibex.format;

import com.welvibex.time.values.FloatValue;
import com.welvibex.time.values.Value;

import java.text.NumberFormat;

/**
 * A ValueFormatter for FloatValues that rounds them to hundredths.
 */
public class RoundedNumberFormatter implements ValueFormatter
{
    /**
     * A globally shared instance.
     */
    public static final RoundedNumberFormatter INSTANCE = new RoundedNumberFormatter();

    /**
     * The number format of the default locale.
     */
    public static final NumberFormat NUMBER_FORMAT;

    /**
     * the default precision, hundredths (.01)
     */
    public static final double PRECISION_HUNDREDTHS = 0.01d;

    // The ten-based power to use to round doubles to the configured precision. 
    private int decimalScale = 1;

    // Initialize instance
    static
    {
        // This uses the default locale when the class loads; it is not used by the formatting in
        // this class.
        NUMBER_FORMAT = NumberFormat.getInstance();
    }

    /**
     * Constructor
     *
     */
    public RoundedNumberFormatter()
    {
        // With hundredths precision the scale is 100.
        computeScale();
    }

    /** 
     * Computes the power of ten used to round doubles to the requested decimal precision. 
     */
    private void computeScale()
    {
        double precision = RoundedNumberFormatter.PRECISION_HUNDREDTHS;
        // Compute the decimalScale such that multiplying a double by it will yield 
        // a result with one digit of precision to the left of the decimal point:
        // e.g., precision = .01 gives a decimalScale of 100 and a value of 34.678
        // would be multiplied by 100 yielding a value of 3467.8.
        this.decimalScale = 1;
        // 0.01*10 is not exactly 0.1 in binary, but the loop still ends at 100; any precision of 1
        // or more leaves the scale at 1.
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
        // Values that are not FloatValue, including null, give null.
        String result = null;

        if (value instanceof FloatValue)
        {
            FloatValue numValue = (FloatValue) value;
            double d = numValue.getValue(); // FloatValue's value is a double

            // Round to the configured precision
            d = (double) Math.round(d * this.decimalScale) / this.decimalScale;
            // String.valueOf may use exponent form, for example 1.0E7, and ignores NUMBER_FORMAT.
            result = String.valueOf(d);
        }

        return result;
    }

    /** 
     * Returns the given double rounded to the nearest multiple of .01.
     * 
     * @param value the number to round
     */
    public static double roundToHundredths(double value)
    {
        double precision = RoundedNumberFormatter.PRECISION_HUNDREDTHS;

        // Compute the ten-based power to use to round doubles.

        int decimalScale = 1;
        // The do-while always runs at least once, so the scale stays at least 10 even when the
        // precision is 1 or more; here it comes to 100.
        do
        {
            decimalScale *= 10;
            precision *= 10;
        } while (precision < 1);

        // Round to the configured precision:
        return (double) Math.round(value * decimalScale) / decimalScale;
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
