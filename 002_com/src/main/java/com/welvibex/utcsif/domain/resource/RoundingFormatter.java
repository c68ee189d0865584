/*
 * Rounds decimal values to a fixed step and prints them with the default locale's number format.
 * The static roundToStep is also used by the humidity and temperature formatters.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.DecimalValue;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.text.NumberFormat;

/**
 * Formats decimal values rounded to a fixed step.
 */
public class RoundingFormatter implements ValueFormatter
{

	public static final RoundingFormatter ROUND_TENTHS = new RoundingFormatter(0.1);

	public static final RoundingFormatter ROUND_HALVES = new RoundingFormatter(0.5);
	
	private final double step;
	
	public final static NumberFormat DECIMAL_FORMAT = NumberFormat.getInstance();
	
	public RoundingFormatter(double step)
	{
		this.step = step;
	}

	public String format(ResourceValue value)
	{
		if (value instanceof DecimalValue)
		{
			return DECIMAL_FORMAT.format(roundToStep(((DecimalValue) value).getValue(), step));		
		}
		return null;
	}
	
	
	public static double roundToStep(double val, double stp) 
	{
		// Works on the magnitude and then restores the sign, so rounding is symmetric around zero.
		// For example, -2.26 with step 0.5 gives floor 2, 0.26/0.5 = 0.52, which rounds to 1, so
		// the result is -2.5.
		boolean neg = val < 0;
		if (neg)
		{
			val = -val;
		}

		double flr = Math.floor(val);

		double ref = flr + Math.round((val-flr)/stp)*stp;
		
		// Return result
		return neg ? -ref : ref;
	}

}
