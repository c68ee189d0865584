package com.welvibex.controller.control;

import java.io.Serializable;

/**
 *  Base class for the DirectControlAuthorization, SenderBasedAuthorization and ThreeWayAuthorization classes.
 */
public abstract class EmailAuthorization implements Serializable 
{
	/**
	 * Constructor
	 * @param _type
	 * @param _triggerSubject
	 */
	protected EmailAuthorization(
		final String _type,
		final String _triggerSubject)
	{
		this.type = _type;
		this.triggerSubject = _triggerSubject;
	}
	
	/**
	 * 
	 * @return the authorization type
	 */
	public final String getType()
	{
		return this.type;
	}
	
	/**
	 * 
	 * @return the trigger subject 
	 */
	public final String getTriggerSubject()
	{
		return this.triggerSubject;		
	}
	
	/**
	 * Method used to calculate hash code value
	 * @return
	 */
	protected abstract int computeHash();
	
	/**
	 * The hash is cached after the first call, so type, triggerSubject and subclass fields must
	 * not change once it is read.
	 */
	public final int hashCode()
	{
		if (hashCache == 0)
		{
			int result = 17;
			result = 37 * result + this.type.hashCode();
			result = 37 * result + this.triggerSubject.hashCode();
			// The subclass contributes its own fields here; the caller mixes that value into the
			// hash.
			result = 37 * result + computeHash();
			
			hashCache = result;
		}
		
		return hashCache;
		
	}
	
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("[");
		b.append("Type: ");
		b.append(this.getType());
		b.append(", ");
		b.append("triggersubject: ");
		b.append(this.triggerSubject);
		b.append("]");
		return b.toString();					
	}

	private volatile int hashCache = 0;
	
	protected final String type;
	
	protected final String triggerSubject;
	
}
