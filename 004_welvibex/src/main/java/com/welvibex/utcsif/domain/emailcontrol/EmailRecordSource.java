/*
 * Source of email records that can also be triggered; both calls may fail with InvokeException.
 */
package com.welvibex.utcsif.domain.emailcontrol;

import com.welvibex.utcs.webservice.InvokeException;

/**
 * EmailRecordSource
 * 
 *  
 */

public interface EmailRecordSource
{
	
	public void trigger() throws InvokeException;
  /**
   * getRecords
   * 
   * @return EmailRecord[]
   * @throws InvokeException
   */
  public EmailRecord[] getRecords() throws InvokeException;



}
