package com.welvibex.utcsif.domain.emailcontrol;

import com.welvibex.common.email.EmailValidator;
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
   * Plain int codes; none are checked against the count or action held by a record.
   */
  public final static int TYPE_1 = 1;
  public final static int TYPE_2 = 2;
  public final static int TYPE_3 = 3;
  public final static int TYPE_4 = 4;
  public final static int TYPE_5 = 5;

  private WSDate date;
  private EmailValidator email;
  private EmailAction control;
  private int count;

  /**
   * EmailRecord
   * 
   * @param date
   *          WSDate
   * @param count
   *          int
   * @param action
   *          EmailAction
   * @param email
   *          EmailValidator
   */
  public EmailRecord(WSDate date, int count, EmailAction action,
      EmailValidator email)
  {
    // All references are stored as given; none are checked for null.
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
   * @return EmailValidator
   */
  public EmailValidator getEmail()
  {
    return this.email;
  }

  /**
   * getControl
   * 
   * @return EmailAction
   */
  public EmailAction getControl()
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
