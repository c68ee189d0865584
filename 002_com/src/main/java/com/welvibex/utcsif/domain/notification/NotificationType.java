/*
 * Provides two notification kinds, SMS and EMAIL, as singletons behind a private constructor. Each
 * is identified by a text key, which drives equals, hashCode and toString. Deserialized copies are
 * separate objects, so equality goes by key.
 */
package com.welvibex.utcsif.domain.notification;

import java.io.Serializable;

/**
 * The notification type class.
 * NotificationType defines the different types of notifications
 * available - Email and SMS.
 * 
 */
public final class NotificationType implements Serializable
{
	public static final int SMS_ORDINAL = 0;
	public static final int EMAIL_ORDINAL = 1;
	private volatile int hashCache = 0;
	private final String key;
	private static NotificationType[] VALUES_CACHE = null;

	private static final String SMS_KEY ="text.notification.sms_type"; 
	private static final String EMAIL_KEY ="text.notification.email_type";
	
	public static final NotificationType SMS = new NotificationType(SMS_KEY);
	public static final NotificationType EMAIL = new NotificationType(EMAIL_KEY);

	private NotificationType(final String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	public String toString()
	{
		return getKey();
	}
	
	public String getLabel()
	{
		// Any key other than the SMS key yields "E-mail".
		return key.equals(SMS_KEY) ? "SMS" : "E-mail"; 
	}

	/**
	 * Builds the array lazily on first call, without synchronization.
	 */
	public static NotificationType[] values()
	{
		if (VALUES_CACHE == null)
		{
			// Index 0 holds EMAIL and index 1 holds SMS.
			VALUES_CACHE = new NotificationType[2];
			VALUES_CACHE[0] = EMAIL;
			VALUES_CACHE[1] = SMS;
		}
		return VALUES_CACHE;
	}

	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		else if (obj instanceof NotificationType)
		{
			return this.key.equals(((NotificationType) obj).getKey());
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		if (hashCache == 0)
		{
			// Adds the key hash to 1369 (37 squared). If that sum is 0, the cache stays 0 and the
			// value is recomputed on every call, with the same result.
			hashCache = 37 * 37 + key.hashCode();
		}
		return hashCache;
	}
}
