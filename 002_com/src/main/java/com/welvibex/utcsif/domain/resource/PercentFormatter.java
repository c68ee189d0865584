/*
 * Renders an integer range value with a percent sign, so 75 becomes "75%", through the single
 * INSTANCE; any other value kind gives null.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.IntegerRangeValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * Formats integer range values as percentages.
 */
public class PercentFormatter implements ValueFormatter
{

	public static final PercentFormatter INSTANCE = new PercentFormatter();

	/**
	 * Private, so INSTANCE is the only object.
	 */
	private PercentFormatter()
	{		
	}
	
	public String format(ResourceValue value)
	{
		if (value instanceof IntegerRangeValue)
		{
            return "" + ((IntegerRangeValue)value).getValue() + "%"; 	
		}
		return null;
	}
}
