package com.welvibex.controller.control;

/**
 * Helper class to maintain the authorization of a Email Sender based e-mail event.
 */
public class SenderBasedAuthorization extends EmailAuthorization 
{
	/**
	 * Constructor
	 * @param _triggerSubject
	 * @param _sender
	 */
	public SenderBasedAuthorization(
		final String _triggerSubject, 
		final String _sender)
	{
		super(TYPE_KEY, _triggerSubject);
		this.sender = _sender;
	}
	
	/**
	 * 
	 * @return the sender that may control this event
	 */
	public String getSender()
	{
		return this.sender;
	}
	
	public boolean equals(final Object _object)
	{
		if (_object == this)
		{
			return true;
		}
		
		if (_object instanceof SenderBasedAuthorization)
		{
			SenderBasedAuthorization temp = (SenderBasedAuthorization)_object;

			// All three fields must be non-null; a null sender throws a NullPointerException here.
			return (this.sender.equals(temp.sender) &&
                    this.triggerSubject.equals(temp.triggerSubject) &&
					this.type.equals(temp.type));
		}
		
		return false;
	}	
	
	/**
	 * Method used to calculate hash code value
	 * @return
	 */
	protected int computeHash()
	{
		if (hashCache3 == 0)
		{
			// The sender is the only subclass field, so it alone supplies the subclass part of the
			// hash.
			hashCache3 = this.sender.hashCode();
		}
		
		return hashCache3;
	}
	
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("[");
		b.append(super.toString());
		b.append(", ");
		b.append("auth-sender: ");
		b.append(this.sender);
		b.append("]");
		
		return b.toString();
						
	}
	
	private final String sender;
	
	private volatile int hashCache3 = 0;

	public static final String TYPE_KEY = "text.emailcontrol.authorization.sender_based";
	
	
}
