package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Public-field record of one log entry; any field may be null.
 */
public class WSMessageControlLogEntry implements Serializable {
  public String actionTypeAsString;

  public String authenticationTypeAsString;

  /** The ControlType name of the entry: SMS or EMAIL. */
  public String controlType;
  public WSDate date;

  /**
   * A plain int with no named constants here; zero is also the unset default.
   */
  public int logEntryType;

  public WSEmailAddress senderAddress;

  public String triggerString;
}
