/*
 * Rounds floating-point resource values to a fixed step and prints them with the default-locale
 * number format; roundToStep is also used by TemperatureFormatter.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.FloatingPointValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.text.NumberFormat;

/**
 *
 * StepFormatter formats FloatingPointValue instances to a given step.
 *
 */
public class StepFormatter implements ResourceFormatter {


    public static final StepFormatter TENTHS_FORMATTER = new StepFormatter(0.1);

    public static final StepFormatter HALVES_FORMATTER = new StepFormatter(0.5);

    /**
     * Shared by every StepFormatter and by TemperatureFormatter; its default of at most three
     * fraction digits hides float noise such as 2.3000000000000003.
     */
    public static final NumberFormat DECIMAL_FORMAT = NumberFormat.getInstance();

    private final double step;

    public StepFormatter(double step) {
        this.step = step;
    }

    public String format(ResourceValue value) {
        if (value instanceof FloatingPointValue) {
            double roundedValue = roundToStep(((FloatingPointValue) value).getValue(), step);
            return DECIMAL_FORMAT.format(roundedValue);
        }
        return null;
    }

    /**
     * Rounds the magnitude so negatives mirror positives: 2.37 with step 0.5 is 2 + round(0.74) *
     * 0.5 = 2.5, and -2.37 gives -2.5. The fraction can round up to a whole step, so 2.8 gives 2 +
     * 1.0 = 3.0.
     */
    public static double roundToStep(double value, double step) {

        // Negative values are rounded the same but still
        // brought back to negative numbers...
        boolean isNegative = (value < 0);
        if (isNegative) {
            value = -value;
        }

        // Get value through rounding.
        double decimalPart = Math.floor(value);
        double fractionalPart = Math.round((value - decimalPart) / step) * step;
        double result = decimalPart + fractionalPart;

        if (isNegative) {
            result = -result;
        }
        return result;
    }

}
