package com.welvibex.controller.control;

/**
 * 
 * Factory class for creating objects of type <code>EmailAuthorization</code>.
 */
public final class AuthorizationFactory 
{
	
	/**
	 * Constructor
	 */
	private AuthorizationFactory()
	{
		
	}
	
	/**
	 * Method that creates a ThreeWayAuthorization
	 * @param _triggerSubject
	 * @param _confirmVia
	 * @param _fallback
	 * @return
	 */
	public static final EmailAuthorization createThreeWay(final String _triggerSubject, final String _confirmVia, final String _fallback)
	{
		// Every factory method returns the base type; callers must cast to reach subclass getters.
		return new ThreeWayAuthorization(_triggerSubject, _confirmVia, _fallback);	
	}
	
	/**
	 * Method that creates a DirectControlAuthorization.
	 * @param _triggerSubject
	 * @return
	 */
	public static final EmailAuthorization createDirectControl(final String _triggerSubject)
	{
		return new DirectControlAuthorization(_triggerSubject);	
	}
	
	/**
	 * Method that creates a SenderBasedAuthorization
	 * @param _triggerSubject
	 * @param _sender
	 * @return
	 */
	public static final EmailAuthorization createSenderBased(final String _triggerSubject, final String _sender)
	{
		return new SenderBasedAuthorization(_triggerSubject, _sender);	
	}
}
