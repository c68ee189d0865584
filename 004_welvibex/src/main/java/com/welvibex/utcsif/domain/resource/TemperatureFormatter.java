package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.FloatingPointValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 *
 * TemperatureFormatter formats temperature values with the degree sign and tenths step.
 *
 */
public class TemperatureFormatter implements ResourceFormatter {

    public static final double TEMPERATURE_STEP = 0.1;


    public static final TemperatureFormatter INSTANCE = new TemperatureFormatter();

    private TemperatureFormatter() {
        // prevent use
    }

    /**
     * Formats temperature values rounded to tenths and appends the degree sign.
     */
    public String format(ResourceValue value) {
        // Non-floating-point values and null give null.
        if (value instanceof FloatingPointValue) {
            double roundedValue =
                StepFormatter.roundToStep(((FloatingPointValue) value).getValue(), TEMPERATURE_STEP);
            // Appends the degree sign and "C", e.g. 21.46 becomes "21.5°C" in a locale using a
            // point.
            return new StringBuffer(StepFormatter.DECIMAL_FORMAT.format(roundedValue)).append('\u00B0').append('C').toString();
        }
        return null;
    }

}
