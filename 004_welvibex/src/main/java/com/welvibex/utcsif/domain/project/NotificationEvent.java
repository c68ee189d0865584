package com.welvibex.utcsif.domain.project;

import java.io.Serializable;

/**
 * NotificationEvent identifies what kind of change happened between notification messages. A
 * list of known events is kept, and new NotificationEvents are created on the fly for unknown
 * values.
 */
public final class NotificationEvent implements Serializable {

  public static final NotificationEvent ACTIVE_TO_INACTIVE =
          new NotificationEvent("text.active_to_inactive_event");

  public static final NotificationEvent INACTIVE_TO_ACTIVE =
          new NotificationEvent("text.inactive_to_active_event");

  private String value;

  /**
   * Only these two entries are reused by fromString; events built for other values are new
   * instances each call, so compare them with equals, never ==.
   */
  private static NotificationEvent[] values = new NotificationEvent[] {
    INACTIVE_TO_ACTIVE,
    ACTIVE_TO_INACTIVE
  };

  private static final long serialVersionUID = 457265249752356426L;

  /**
   * A null typeStr never matches and yields an event whose value is null, which makes hashCode and
   * equals on that event throw NullPointerException.
   */
  public static NotificationEvent fromString(String typeStr) {

    // Match against known event values first, then
    // create a new event if none matches

    for (int i = 0; i < values.length; i++) {
      if (typeStr != null && typeStr.equals(values[i].getValue())) {
        return values[i];
      }
    }

    return new NotificationEvent(typeStr);
  }

  /**
   * Constructs a new NotificationEvent.
   *
   * @param value The value of the new NotificationEvent
   */
  public NotificationEvent(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public String toString() {
    return "NotificationEvent: " + value;
  }

  /**
   * Returns the internal array itself, so a caller writing into it changes what fromString
   * matches.
   */
  public static NotificationEvent[] values() {
    return values;
  }

  /**
   * Equality and hashing use only the string value, so an on-the-fly event equals the known
   * constant with the same value.
   */
  public int hashCode() {
    return this.value.hashCode();
  }

  public boolean equals(Object other) {
    if (other instanceof NotificationEvent) {
      return this.value.equals(((NotificationEvent)other).getValue());
    }
    return false;
  }
}
