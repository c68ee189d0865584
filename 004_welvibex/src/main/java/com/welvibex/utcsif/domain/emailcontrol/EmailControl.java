package com.welvibex.utcsif.domain.emailcontrol;

import com.welvibex.mail.EmailAddress;
import com.welvibex.utcs.webservice.InvokeException;

/**
 * Every call may fail with InvokeException, so each getter and setter has to be treated as a
 * remote call.
 */
public interface EmailControl
{

  /**
   * getSource
   *
   * @return EmailRecordSource
   * @throws InvokeException
   */
  public EmailRecordSource getSource() throws InvokeException;

  /**
   * reset
   *
   * @throws InvokeException
   */
  public void reset()
    throws InvokeException;

  /**
   * isEnabled
   *
   * @return boolean
   * @throws InvokeException
   */
  public boolean isEnabled()
    throws InvokeException;
  /**
   * isTriggered
   *
   * @return boolean
   * @throws InvokeException
   */
  public boolean isTriggered()
    throws InvokeException;
  
  /**
   * isConfirmed
   *
   * @return boolean
   * @throws InvokeException
   */
  public boolean isConfirmed()
    throws InvokeException;
  
  /**
   * isPending
   *
   * @return boolean
   * @throws InvokeException
   */
  public boolean isPending()
    throws InvokeException;
  
  /**
   * isArmed
   *
   * @return boolean
   * @throws InvokeException
   */
  public boolean isArmed()
    throws InvokeException;
  
  /**
   * getDelay
   *
   * @return int
   * @throws InvokeException
   */
  public int getDelay()
    throws InvokeException;

  /**
   * getSubject
   *
   * @return String
   * @throws InvokeException
   */
  public String getSubject()
    throws InvokeException;
  
  /**
   * getBody
   *
   * @return String
   * @throws InvokeException
   */
  public String getBody()
    throws InvokeException;

  /**
   * getCount
   *
   * @return int
   * @throws InvokeException
   */
  public int getCount()
    throws InvokeException;

  /**
   * getAddress
   *
   * @return String
   * @throws InvokeException
   */
  public String getAddress()
    throws InvokeException;

  /**
   * isSilent
   *
   * @return boolean
   * @throws InvokeException
   */
  public boolean isSilent()
    throws InvokeException;


  /**
   * setSubject
   *
   * @param arg String
   * @throws InvokeException
   */
  public void setSubject(String arg)
    throws InvokeException;
  
  /**
   * setDelay
   *
   * @param arg int
   * @throws InvokeException
   */
  public void setDelay(int arg)
    throws InvokeException;
  
  /**
   * setEnabled
   *
   * @param arg boolean
   * @throws InvokeException
   */
  public void setEnabled(boolean arg)
    throws InvokeException;
  
  /**
   * setBody
   *
   * @param arg String
   * @throws InvokeException
   */
  public void setBody(String arg)
    throws InvokeException;

  /**
   * setCount
   *
   * @param arg int
   * @throws InvokeException
   */
  public void setCount(int arg)
    throws InvokeException;
  
  /**
   * setAddress
   *
   * @param arg String
   * @throws InvokeException
   */
  public void setAddress(String arg)
    throws InvokeException;

  /**
   * getEmailTemplate
   *
   * @return EmailAddress
   * @throws InvokeException
   */
  public EmailAddress getEmailTemplate()
    throws InvokeException;
  
  /**
   * setEmailTemplate
   *
   * @param arg EmailAddress
   * @throws InvokeException
   */
  public void setEmailTemplate(EmailAddress arg)
    throws InvokeException;
  
}
