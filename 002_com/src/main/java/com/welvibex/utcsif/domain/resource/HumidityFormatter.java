/*
 * Shows a decimal humidity value rounded to the nearest tenth through RoundingFormatter, followed
 * by "% RH"; any other value kind gives null.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.DecimalValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
	Formatting the humidity-level resources
 */

public class HumidityFormatter implements ValueFormatter
{
	public static final double RH_STEP = 0.1;
	public static final HumidityFormatter INSTANCE = new HumidityFormatter();

	public String format(ResourceValue value)
	{
		if (value instanceof DecimalValue)
		{	
            // For example, 45.67 rounds to 45.7 and prints as "45.7% RH" in a locale that uses a
            // dot.
            return new StringBuffer().append(RoundingFormatter.DECIMAL_FORMAT.format(RoundingFormatter.roundToStep(((DecimalValue)value).getValue(), RH_STEP))).append('%').append(" RH").toString();	
        }
		return null;
	}
}
