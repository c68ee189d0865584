package com.welvibex.utcs.webservice;

import java.io.Serializable;

/**
 * Public-field record of one log entry; any field may be null.
 */
public class WSEmailControlLogEntry implements Serializable {
  public String actionTypeAsString;

  public String authenticationTypeAsString;

  public WSDate date;

  public int logEntryType;

  public WSEmailAddress senderAddress;

  public String triggerString;
}
