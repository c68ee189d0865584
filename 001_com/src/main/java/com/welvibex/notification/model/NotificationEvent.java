package com.welvibex.notification.model;

import java.io.Serializable;

/**
 * An event describing a change of a notification's state: either from
 * inactive to active (NotificationEvent.INACTIVE_TO_ACTIVE) or from active
 * to inactive (NotificationEvent.ACTIVE_TO_INACTIVE).
 */
public final class NotificationEvent implements Serializable
{
    /**
     * The event of a notification changing from an active to an inactive state.
     */
    public static final NotificationEvent ACTIVE_TO_INACTIVE = new NotificationEvent("text.active_to_inactive_event");
    
    /**
     * The event of a notification changing from an inactive to an active state.
     */
    public static final NotificationEvent INACTIVE_TO_ACTIVE = new NotificationEvent("text.inactive_to_active_event");

    // Text label 
    private String text;

    // List of all notification events
    private static NotificationEvent[] ALL =
    {
        INACTIVE_TO_ACTIVE,
        ACTIVE_TO_INACTIVE
    };

    // Version constant of this class
    private static final long VERSION_ID = 457265249752356426L;
    
    /**
     * Returns the NotificationEvent corresponding to the text parameter.
     * If the text parameter does not match a known event, 
     * a new instance of NotificationEvent will be returned.
     */
    public static NotificationEvent fromText(String text)
    {
        // Look for a match...
        for (int i = 0; i < ALL.length; i++)
        {
            // A null text never matches, so it falls through and yields a new instance holding
            // null.
            if (text != null && text.equals(ALL[i].getText()))
            {
                // Known labels resolve to the shared constants, so callers get the same instance
                // as INACTIVE_TO_ACTIVE or ACTIVE_TO_INACTIVE.
                return ALL[i];
            }
        }

        // ...and return a new instance if not found from the list
        return new NotificationEvent(text);
    }
    
    /**
     * Creates a new NotificationEvent with the specified text label. To get a 
     * NotificationEvent with a known text label, use the fromText(String) method.
     * @param text the text label.
     */
    public NotificationEvent(String text)
    {
        // Null is accepted here, but hashCode and equals on such an instance then throw
        // NullPointerException.
        this.text = text;
    }

    /**
     * Returns the text label for this NotificationEvent. 
     * @return the text label for this NotificationEvent.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Returns a string representation of this NotificationEvent. 
     * @return the string representation.
     */
    public String toString()
    {
        return "NotificationEvent: " + text;
    }

    /**
     * Returns the list of known events
     * @return the list of known events
     */
    public static NotificationEvent[] values()
    {
        // The internal array itself is returned, so a caller writing into it changes what fromText
        // matches.
        return ALL;
    }

    public int hashCode()
    {
        // Consistent with equals: two events with the same label hash alike even when they are
        // different instances.
        return text.hashCode();
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof NotificationEvent)
        {
            // Equality is by label only, so an instance built with a known label equals the
            // matching constant.
            return text.equals(((NotificationEvent) obj).getText());
        } else
        {
            return false;
        }
    }

  
}
