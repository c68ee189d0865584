package com.welvibex.controller.control;

/**
 * Helper class to maintain the authorization of a ThreeWay e-mail event (i.e.
 * when confirmation e-mail by a third party is required)
 */
public class ThreeWayAuthorization extends EmailAuthorization 
{
	/**
	 * constructor
	 * @param _triggerSubject
	 * @param _confirmVia
	 * @param _fallback
	 */
	public ThreeWayAuthorization(
		final String _triggerSubject,
		final String _confirmVia,
		final String _fallback)
	{
		super(TYPE_KEY, _triggerSubject);
		this.confirmVia = _confirmVia;
		this.fallback = _fallback;
	}

	/**
	 * 
	 * @return the fallback address.
	 */
	public String getFallback()
	{
		return this.fallback;
	}
	
	/**
	 * 
	 * @return the confirm-via address.
	 */
	public String getConfirmVia()
	{
		return this.confirmVia;
	}
	
	public boolean equals(final Object _object)
	{
		if (_object == this)
		{
			return true;
		}
		
		if (_object instanceof ThreeWayAuthorization)
		{
			ThreeWayAuthorization temp = (ThreeWayAuthorization)_object;

			// Both confirmVia and fallback take part in equality, so each of them must be
			// non-null.
			return (this.confirmVia.equals(temp.confirmVia) &&
                    this.fallback.equals(temp.fallback) &&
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
		if (hashCache4 == 0)
		{
			// Only confirmVia goes into the hash; objects differing only in fallback share a hash
			// but are not equal, which the hash contract allows.
			hashCache4 = this.confirmVia.hashCode();
		}
		
		return hashCache4;
	}
	
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("[");
		b.append(super.toString());
		b.append(", ");
		b.append("confirm-via: ");
		b.append(this.confirmVia);
		// The fallback address is left out of the text produced here.
		b.append("]");
		
		return b.toString();
						
	}
	
	private final String confirmVia;

	private final String fallback;

	private volatile int hashCache4 = 0;
	
	public static final String TYPE_KEY = "text.emailcontrol.authorization.three_way";
}
