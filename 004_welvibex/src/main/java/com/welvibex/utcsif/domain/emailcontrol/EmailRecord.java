/*
 * Read-only record of one email-control entry: a date, a count, the control event and the email
 * address, all fixed by the constructor and only read back through getters.
 */
package com.welvibex.utcsif.domain.emailcontrol;

import com.welvibex.controller.control.ControlEvent;
import com.welvibex.mail.EmailAddress;
import com.welvibex.utcs.webservice.WSDate;

import java.io.Serializable;

/**
 * EmailRecord
 * 
 *  
 */

public class EmailRecord 
implements Serializable
{
  /**
   * The five type constants are plain ints 1 to 5, and nothing in this class reads them.
   */
  public final static int TYPE_1 = 1;
  public final static int TYPE_2 = 2;
  public final static int TYPE_3 = 3;
  public final static int TYPE_4 = 4;
  public final static int TYPE_5 = 5;

  private WSDate date;
  private EmailAddress email;
  private ControlEvent control;
  /**
   * Stored as given; the constructor checks no range, so zero or negative values pass through.
   */
  private int count;

  /**
   * EmailRecord
   * 
   * @param date
   *          WSDate
   * @param count
   *          int
   * @param action
   *          ControlEvent
   * @param email
   *          EmailAddress
   */
  public EmailRecord(WSDate date, int count, ControlEvent action,
      EmailAddress email)
  {
    // Arguments are stored by reference without null checks.
    this.date = date;
    this.count = count;
    this.control = action;
    this.email = email;
  }

  /**
   * getDate
   * 
   * @return WSDate
   */
  public WSDate getDate()
  {
    return this.date;
  }

  /**
   * getEmail
   * 
   * @return EmailAddress
   */
  public EmailAddress getEmail()
  {
    return this.email;
  }

  /**
   * getControl
   * 
   * @return ControlEvent
   */
  public ControlEvent getControl()
  {
    return this.control;
  }

  /**
   * getCount
   * 
   * @return int
   */
  public int getCount()
  {
    return this.count;
  }

}
