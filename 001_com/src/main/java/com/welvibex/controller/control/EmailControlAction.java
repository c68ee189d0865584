/*
 * Fixed set of three e-mail control actions, each identified by a text key used for equality,
 * hashing and display. getValues builds its array on first call and then returns the same shared
 * array.
 */
package com.welvibex.controller.control;

import java.io.Serializable;

/**
 * The action performed by an e-mail control event.
 */

public final class EmailControlAction implements Serializable
{
	/**
	 * Constructor
	 */
	private EmailControlAction(final String text)
	{
		this.key = text;
	}

	public String getKey()
	{
		return this.key;
	}
	
	public String toString()
	{
		return getKey();
	}
	
	private static EmailControlAction[] values = null;
	
	private static final String ON_TO_OFF_KEY = "text.emailcontrol.on_to_off_action";
	private static final String OFF_TO_ON_KEY = "text.emailcontrol.off_to_on_action";
	private static final String PULSE_KEY = "text.emailcontrol.pulse_action";
	
	public static final EmailControlAction ON_TO_OFF = new EmailControlAction(ON_TO_OFF_KEY);
	public static final EmailControlAction OFF_TO_ON = new EmailControlAction(OFF_TO_ON_KEY);
	public static final EmailControlAction PULSE = new EmailControlAction(PULSE_KEY);
	
	public static EmailControlAction[] getValues()
	{
		if (values == null)
		{
			// Order is fixed: index 0 is ON_TO_OFF, 1 is OFF_TO_ON, 2 is PULSE.
			values = new EmailControlAction[3];
			values[0] = ON_TO_OFF;
			values[1] = OFF_TO_ON;
			values[2] = PULSE;
		}
		return values;
	}
	
	public boolean equals(final Object _object)
	{
		if (_object == this)
		{
			return true;
		}
		
		if (_object instanceof EmailControlAction)
		{
			return this.key.equals(((EmailControlAction)_object).getKey());
		}
		
		return false;
	}
	
	private volatile int hashCache = 0;
	
	public int hashCode()
	{
		if (hashCache == 0)
		{
			// 17 * 37 = 629, plus the key's hash, cached after the first call. It stays consistent
			// with equals because both depend only on key.
			hashCache = 17 * 37 + this.key.hashCode();
		}
		
		return hashCache;
	}
	
	private final String key;
}
