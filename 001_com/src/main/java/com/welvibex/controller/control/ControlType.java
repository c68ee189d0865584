/*
 * Two channel types, SMS and e-mail, each identified by a text key that equals and hashCode use.
 * getValues builds an array on first call whose slots follow the EMAIL_INDEX and SMS_INDEX
 * constants. Every later call returns that same array, so changes made to it are seen by all
 * callers.
 */
package com.welvibex.controller.control;

import java.io.Serializable;

/**
 * The channel type (SMS or e-mail) of a control event.
 */

public final class ControlType implements Serializable
{
        public static final int EMAIL_INDEX = 0;
          public static final int SMS_INDEX = 1;
	/**
	 * Constructor
	 */
	private ControlType(String text)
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
	
  public String getDisplayName() {
    // Any key other than SMS_KEY is shown as "E-mail".
    return (this.key.equals(SMS_KEY)) ?
        "SMS" : "E-mail";
  }  
	private static ControlType[] values = null;
	
	private static final String SMS_KEY = "text.control.sms_type";
	private static final String EMAIL_KEY = "text.control.email_type";
	
	/**
	 * SMS type
	 */
	public static final ControlType SMS = new ControlType(SMS_KEY);
	/**
	 * Email type
	 */
	public static final ControlType EMAIL = new ControlType(EMAIL_KEY);
	
	public static ControlType[] getValues()
	{
		if (values == null)
		{
			// One slot per type, in EMAIL_INDEX and SMS_INDEX order.
			values = new ControlType[2];
			values[EMAIL_INDEX] = EMAIL;
			values[SMS_INDEX] = SMS;
                       
		}
		return values;
	}
	
	public boolean equals(final Object _object)
	{
		if (_object == this)
		{
			return true;
		}
		
		if (_object instanceof ControlType)
		{
			return this.key.equals(((ControlType)_object).getKey());
		}
		
		return false;
	}
	
	private volatile int hashCache = 0;
	
	public int hashCode()
	{
		if (hashCache == 0)
		{
			// Zero marks "not yet computed": 27 * 37 = 999, plus the key's hash, is cached. A
			// result that happens to be zero is simply recomputed on each call.
			hashCache = 27 * 37 + this.key.hashCode();
		}
		
		return hashCache;
	}
	
	private final String key;
}
