/*
 * Defines notification triggers that are compared and hashed by their text value alone. Two shared
 * constants exist, and fromValue maps a string back to one of them. The constructor is public and
 * the class is Serializable, so equal events need not be the same object; compare them with
 * equals, not ==.
 */
package com.welvibex.utcsif.domain.notification;

import java.io.Serializable;

/**
 * Class to represent notification events.
 * These are the events that can trigger notifications. Below two
 * events are defined - active to inactive events and inactive to
 * active events.
 * 
 */
public final class NotificationEvent implements Serializable
{
	public static final NotificationEvent ACTIVE_TO_INACTIVE = new NotificationEvent("text.active_to_inactive_event");
	public static final NotificationEvent INACTIVE_TO_ACTIVE = new NotificationEvent("text.inactive_to_active_event");
	private String value;
	/**
	 * Declared after the two constants so static initialization has already created them; declared
	 * above them, the array would hold nulls.
	 */
	private static NotificationEvent[] VALUES = { INACTIVE_TO_ACTIVE, ACTIVE_TO_INACTIVE};
	private static final long serialVersionUID = 457265249752356426L;

	public NotificationEvent(final String value)
	{
		this.value = value;
	}
	
	public String getValue()
	{
		return value;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
        buf.append("NotificationEvent: ");
        buf.append(value);
        return buf.toString();
	}

	public static NotificationEvent[] values()
	{
		// Returns the shared array itself, so a caller that writes into it changes what later
		// calls and fromValue see.
		return VALUES;
	}

	public int hashCode()
	{
		return value.hashCode();
	}

	public boolean equals(Object other)
	{
		if (other instanceof NotificationEvent)
		{
			return value.equals(((NotificationEvent) other).getValue());
		}
		else
		{
			return false;
		}
	}

	public static NotificationEvent fromValue(String value)
	{
		// Returns the matching shared constant when one exists; otherwise, including for a null
		// value, it returns a new event holding the given value.
		for (int i = 0; i < VALUES.length; i++)
		{
			if (value != null && value.equals(VALUES[i].getValue()))
			{
				return VALUES[i];
			}
		}
		return new NotificationEvent(value);
	}
}
