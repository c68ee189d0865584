package com.welvibex.notification.model;

import java.io.Serializable;

/**
 * Instances are only SMS and EMAIL, because the constructor is private; equality still compares
 * keys.
 */
public final class NotificationType implements Serializable
{
    // The hash cache
    private volatile int hashCache = 0;

    // The i18n key for this type
    private final String key;

    /**
     * Built lazily by values(); it is not synchronized, so two first callers may each build an
     * array.
     */
    private static NotificationType[] values = null;

    /**
     * Index value 0 of the notification types.
     */
    public static final int INDEX_SMS = 0;

    /**
     * Index value 1 of the notification types.
     */
    public static final int INDEX_EMAIL = 1;

    // The i18n key for the SMS type
    private static final String SMS_TYPE_KEY = "text.notification.sms_type";

    // The i18n key for the Email type
    private static final String EMAIL_TYPE_KEY = "text.notification.email_type";

    /**
     * the type of notification stating that notification should be sent via SMS.
     */
    public static final NotificationType SMS = new NotificationType(NotificationType.SMS_TYPE_KEY);

    /**
     * the type of notification stating that notification should be sent via an e-mail.
     */
    public static final NotificationType EMAIL = new NotificationType(NotificationType.EMAIL_TYPE_KEY);

    /**
     * Creates a new instance of this class, using the given key as the
     * resource key for this type.
     * @param key the resource key for this type.
     */
    private NotificationType(String key)
    {
        this.key = key;
    }

    /**
     * Returns the i18n key for this type.
     * @return the key
     */
    public String getKey()
    {
        return this.key;
    }

    public String toString()
    {
        return getKey();
    }

    /**
     * Returns the display name of this type, which you can show on the screen.
     * @return the display name
     */
    public String getDisplayName()
    {
        // Any key other than the SMS key is shown as "E-mail".
        return this.key.equals(NotificationType.SMS_TYPE_KEY) ? "SMS" : "E-mail";
    }

    /**
     * Retrieves an array containing all NotificationType instances
     * (e-mail first, then SMS).
     * @return the array with all NotificationType instances.
     */
    public static NotificationType[] values()
    {
        if (NotificationType.values == null)
        {
            // The array has two slots, one for each instance.
            NotificationType.values = new NotificationType[2];
            // EMAIL comes first, while INDEX_SMS is 0 and INDEX_EMAIL is 1, so those constants do
            // not index this array.
            NotificationType.values[0] = NotificationType.EMAIL;
            NotificationType.values[1] = NotificationType.SMS;
        }
        return NotificationType.values;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // validate arguments
        if (obj == this)
        {
            return true;
        }
        // validate object
        if (obj instanceof NotificationType)
        {
            // get data and compare
            NotificationType type = (NotificationType) obj;
            return this.key.equals(type.getKey());
        }
        // not a notification type
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // validate cache
        if (this.hashCache == 0)
        {
            // Because 0 means "not cached", a key whose sum comes to 0 is recomputed on each call;
            // the result stays the same.
            this.hashCache = 37 * 37 + this.key.hashCode();
        }
        // return cache
        return this.hashCache;
    }
}
