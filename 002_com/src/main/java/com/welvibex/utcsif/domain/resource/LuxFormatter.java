/*
 * Renders an integer range value followed by " Lux", so 350 becomes "350 Lux"; any other value
 * kind gives an empty string, not null.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * Formats integer range values as Lux.
 */
public class LuxFormatter implements ValueFormatter
{

	public static final LuxFormatter INSTANCE = new LuxFormatter();

	public String format(final ResourceValue value)
	{
		if (value instanceof IntegerRangeValue)
        {
			return new StringBuffer().append(((IntegerRangeValue) value).getValue()).append(" Lux").toString();
		}
		return "";
	}
}
