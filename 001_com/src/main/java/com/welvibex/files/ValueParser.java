/*
 * Turns optional text settings into boolean, int and byte values, returning the caller's default
 * instead of throwing for null or unparsable input.
 */
package com.welvibex.files;

public final class ValueParser
{
	public static boolean parseBoolean(String value, boolean defaultValue)
	{
		try
		{
			if (value == null)
			{
				return defaultValue;
			}
			value = value.trim();
			if (value.equalsIgnoreCase("false"))
			{
				return false;
			}
			if (value.equalsIgnoreCase("true"))
			{
				return true;
			}
			if (value.equalsIgnoreCase("no"))
			{
				return false;
			}
			if (value.equalsIgnoreCase("yes"))
			{
				return true;
			}
			// Any other text must be an integer: "2" gives true, "0" or "-1" give false, and
			// "maybe" gives the default.
			return Integer.parseInt(value) > 0;
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static int parseInt(String value, int defaultValue)
	{
		try
		{
			if (value == null)
			{
				return defaultValue;
			}
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static byte parseByte(String value, byte defaultValue)
	{
		try
		{
			if (value == null)
			{
				return defaultValue;
			}
			// Out-of-range text such as "200" also throws NumberFormatException and so yields the
			// default. Unlike parseBoolean, this method does not trim the text.
			return Byte.parseByte(value);
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

}
