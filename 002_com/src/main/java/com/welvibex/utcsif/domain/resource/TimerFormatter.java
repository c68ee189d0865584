/*
 * Formats timer values from a pattern that only switches fields on or off. setPattern scans for
 * HH, MM, SS and m tokens and stores flags. formatTimer then writes the enabled fields in fixed
 * order with its own separators and ignores the pattern's other characters. The pattern must not
 * be null.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.TimerValue;

import java.io.Serializable;
import java.text.NumberFormat;

/**
	For formatting timer values with custom pattern using HH, MM, SS to format
	hours, minutes and seconds.
	
	Milliseconds are formatted using m, mm or mmm for one, two and three digits
	of milliseconds precision.
	
	A missing field between two present ones is written out as ":-:".
 */

public class TimerFormatter implements ValueFormatter, Serializable
{
    private static NumberFormat TWO_DIGIT_FORMAT = NumberFormat.getNumberInstance();
    private static NumberFormat THREE_DIGIT_FORMAT = NumberFormat.getNumberInstance();
    private static NumberFormat ONE_DIGIT_FORMAT = NumberFormat.getNumberInstance();
    static {
		// Minimum integer digits pad with leading zeros, so 5 becomes "05" with the two-digit
		// format.
		ONE_DIGIT_FORMAT.setMinimumIntegerDigits(1);
        TWO_DIGIT_FORMAT.setMinimumIntegerDigits(2);
        THREE_DIGIT_FORMAT.setMinimumIntegerDigits(3);
    }
    
    private String pattern;
    private boolean hasHours;
    private boolean hasMinutes;
    private boolean hasSeconds;
    private boolean hasThreeDigitMillis;
    private boolean hasTwoDigitMillis;
    private boolean hasOneDigitMillis;
	private boolean hasMillis;
    
	public TimerFormatter(String pattern)
	{
		setPattern(pattern);
	}

	public void setPattern(String aPattern)
	{
		this.pattern = aPattern;
		hasHours = aPattern.indexOf("HH") >= 0;
		hasMinutes = aPattern.indexOf("MM") >= 0; 
		hasSeconds = aPattern.indexOf("SS") >= 0;
		// Any lowercase m turns milliseconds on; the longest run present (mmm, then mm, then m)
		// picks the precision.
		hasMillis = (aPattern.indexOf("m") >= 0);
		if (hasMillis)
		{
			// Cleared first because a formatter can receive a new pattern, and flags from an
			// earlier pattern would otherwise survive.
			hasThreeDigitMillis = hasTwoDigitMillis = hasOneDigitMillis = false;
			hasThreeDigitMillis = (aPattern.indexOf("mmm") >= 0);
			if (!hasThreeDigitMillis)
			{
				hasTwoDigitMillis = (aPattern.indexOf("mm") >= 0);
				if (!hasTwoDigitMillis)
				{
					hasOneDigitMillis = (aPattern.indexOf("m") >= 0);
					if (!hasOneDigitMillis)
					{
						hasMillis = false;
					}
				}
			}
		}
	}
    
	public String getPattern()
	{
		return this.pattern;
	}

	public String format(ResourceValue value)
	{
        if (value instanceof TimerValue)
        {
            return formatTimer((TimerValue)value);	
        }
        return null;
	}
    
    public String formatTimer (TimerValue timerValue)
	{
        // For 1 h 5 min 9 s and the pattern HH:MM:SS, the result is "01:05:09".
        StringBuffer buf = new StringBuffer(15);
        if (hasHours) buf.append(TWO_DIGIT_FORMAT.format(timerValue.getHours()));
        if (hasMinutes)
        {
        	if (hasHours) buf.append(':');
			buf.append(TWO_DIGIT_FORMAT.format(timerValue.getMinutes()));
        }
        else if (hasHours && hasSeconds)
        {
        	// With hours and seconds but no minutes, the gap is written as :-:, so the result
        	// reads "01:-:09".
        	buf.append(":-:");
        }
        if (hasSeconds)
        {
        	if (hasMinutes) buf.append(':');
			buf.append(TWO_DIGIT_FORMAT.format(timerValue.getSeconds()));
        }
		else if (hasMinutes && hasMillis)
		{
			// With minutes and milliseconds but no seconds, the gap is written the same way.
			buf.append(":-:");
		}
		if (hasMillis)
		{
			// A comma separates seconds from milliseconds. Two-digit precision prints the
			// milliseconds divided by 10, and one-digit precision prints them divided by 100.
			if (hasSeconds) buf.append(',');
			if (hasThreeDigitMillis) buf.append(THREE_DIGIT_FORMAT.format(timerValue.getMilliseconds()));
			else
			if (hasTwoDigitMillis) buf.append(TWO_DIGIT_FORMAT.format(timerValue.getMilliseconds()/10));
			else
			if (hasOneDigitMillis) buf.append(ONE_DIGIT_FORMAT.format(timerValue.getMilliseconds()/100));
			else System.err.println("Error in TimerValueFormamter - didn't expect this strange situation!");
		}
        return buf.toString();
    }    
}
