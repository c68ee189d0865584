package com.welvibex.notification.model;

import com.welvibex.format.ResourceId;
import com.welvibex.utcs.webservice.WSNotificationMessage;

import java.io.Serializable;

/**
 * A record of a notification: its type, message, event and the resource
 * on which it is triggered.
 */
public final class NotificationRecord implements Serializable
{
    /**
     * an integer value representing the inactive state 
     */
    public static final int STATE_INACTIVE = 0;
    
    /**
     * an integer value representing an active state 
     */
    public static final int STATE_ACTIVE = 1;

    /**
     * The notification type of this record.
     */
    public NotificationType type;

    /**
     * A notification message describing this notification.
     */
    public WSNotificationMessage message;

    /**
     * The NotificationEvent defining the reason for this notification.
     */
    public NotificationEvent event;

    /**
     * The ResourceId on which the notification is triggered.
     */
    public ResourceId resource;

    // Version constant of this class
    private static final long VERSION_ID = 848337362356426L;

    /**
     * Creates a new notification record.
     * @param type the notification type (i.e. sms or email).
     * @param message the notification message.
     * @param event the notification event.
     * @param resource the resource id.
     */
    public NotificationRecord(NotificationType type, WSNotificationMessage message, NotificationEvent event,
            ResourceId resource)
    {
        // All fields are public and may be null; toString tolerates nulls through string
        // concatenation.
        super();
        this.type = type;
        this.message = message;
        this.event = event;
        this.resource = resource;
    }

    /**
     * Returns a String representation of this NotificationRecord's type, message,
     * notification event and resource id.  
     */
    public String toString()
    {
        // ResourceId.toString already begins with " RID: 0x", so this output shows both prefixes.
        return "RES: " + resource + " TYPE: " + type + " MSG: " + message + " EVENT: " + event;
    }
}
