package com.welvibex.controller.control;

/**
 *  Helper class to maintain the authorization of a DirectControl e-mail event (i.e. no
 *  further action need be taken by the recipient).
 */
public class DirectControlAuthorization extends EmailAuthorization 
{
	/**
	 * Constructor
	 * @param _triggerSubject
	 */
	public DirectControlAuthorization(final String _triggerSubject)
	{
		super(TYPE_KEY, _triggerSubject);
	}

	public boolean equals(final Object _object)
	{
		if (_object == this)
		{
			return true;
		}
		
		if (_object instanceof DirectControlAuthorization)
		{
			DirectControlAuthorization temp = (DirectControlAuthorization)_object;

			// This type has no extra fields, so equality rests on the trigger subject and the type
			// key alone.
			return (this.triggerSubject.equals(temp.triggerSubject) &&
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
		if (hashCache2 == 0)
		{
			// A fixed value stands in for field data, since this authorization type has no extra
			// fields.
			hashCache2 = 3495;
		}
		
		return hashCache2;
	}
	
	public String toString()
	{
		return super.toString();
	}
	
	private volatile int hashCache2 = 0;
	
	public static final String TYPE_KEY = "text.emailcontrol.authorization.direct_control";
}
