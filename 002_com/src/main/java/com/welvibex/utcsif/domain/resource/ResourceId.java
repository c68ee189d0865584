/*
 * Wraps a numeric resource id that is compared and hashed by its int value and is parsed from, or
 * printed as, hexadecimal text.
 */
package com.welvibex.utcsif.domain.resource;

import com.welvibex.common.utility.InputException;

import java.io.Serializable;

/**
 * Project resource parameter ID.
 */
public class ResourceId implements Serializable
{
	public int value;
	
	private static final long serialVersionUID = 7628168720115L;

	public ResourceId (final int value)
	{
		this.value = value; 
	}
	
	public ResourceId (final String ridString) throws InputException
	{
		try
		{
			// Parses everything after the first 'x' in base 16, so "0x1A" gives 26. Without an
			// 'x', indexOf returns -1 and the whole string is parsed. Text above 7FFFFFFF, such as
			// "FFFFFFFF", becomes an InputException.
			int xPos = ridString.indexOf('x');
			value = Integer.parseInt(ridString.substring(xPos+1),16);
		}
		catch (final NumberFormatException e)
		{
			throw new InputException("text.invalidresourceparameters", e);
		}
	}

	public boolean equals(final Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		else if (!(obj instanceof ResourceId))
		{
			return false;
		}
		else
		{
			return ((ResourceId) obj).value == this.value;
		}
	}

	public int hashCode()
	{
		// Because the hash is the public value field, changing value while the id is a key in a
		// hash collection makes it unreachable there.
		return value;
	}
	
	public String toString()
	{
		// Prints with a leading space and uppercase digits, so 26 becomes " RID: 0x1A".
		return " RID: 0x"+Integer.toHexString(value).toUpperCase();
	}
}
