/*
 * Shows a decimal temperature rounded to the nearest tenth, followed by a degree sign and C; any
 * other value kind gives null.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.DecimalValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
	Formatting the temperature-resources
 */
public class TemperatureFormatter implements ValueFormatter
{
	public static final double TEMPERATURE_STEP = 0.1;
	public static final TemperatureFormatter INSTANCE = new TemperatureFormatter();

	private TemperatureFormatter()
	{		
	}
	
	public String format(ResourceValue value)
	{
		if (value instanceof DecimalValue)
		{	
            // For example, 21.345 has a fraction of 3.45 tenths, which rounds to 3, so it prints
            // as "21.3°C" in a locale that uses a dot.
            return new StringBuffer().append(RoundingFormatter.DECIMAL_FORMAT.format(RoundingFormatter.roundToStep(((DecimalValue)value).getValue(), TEMPERATURE_STEP))).append('\u00B0').append('C').toString();	
        }
		return null;
	}
}
