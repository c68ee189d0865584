package com.welvibex.utcsif.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * This class is a generic representation of an event record.  An event may have
 * several aspects to it.  For example, a message describing the general event,
 * IP address after some change occurred, the user responsible.  The important
 * thing is that properties of an event generally make sense together, and therefore
 * are considered a compilation of information to account for the event itself.
 *
 */

public final class EventRecord 
implements Serializable
{
  /**
   * Fields are public and mutable with no checks, so any of them may be null or changed after
   * construction.
   */
  public Date timestamp;
  public String user;
  public String source;
  public String reference;
  public int code;
  public String message;
  public String detail;
  
  /**
   * Fixed serial version; changing the fields without changing this can break reading records
   * serialized by another build.
   */
  static final private long serialVersionUID = 875433325263356426L;

  
}
