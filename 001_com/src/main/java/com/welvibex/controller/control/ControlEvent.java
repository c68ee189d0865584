package com.welvibex.controller.control;

import com.welvibex.format.ResourceId;

import java.io.Serializable;

/**
 * Status data of one Control event
 */
public final class ControlEvent implements Serializable 
{
	/**
	 * constants determining mode.
	 */
	public static final int MODE_FIRST = 0;
	/**
	 * MODE_FIRST and MODE_SECOND are not read anywhere in this class.
	 */
	public static final int MODE_SECOND = 1;

	/**
	 * Constructor
	 * 
	 * @param _controlType
	 * @param _resId
	 * @param _action
	 * @param _auth
	 */
	public ControlEvent(
			final ControlType _controlType, 
			final ResourceId _resId, 
			final EmailControlAction _action,
			final EmailAuthorization _auth)
	{
		this.controlType = _controlType;
		this.resId = _resId;
		this.action = _action;
		this.authType = _auth;		
	}
	

  /**
   * The no-argument constructor leaves controlType, resId, action and authType null and the event
   * disabled.
   */
  public ControlEvent() {
  }


  /**
	 * 
	 * 
	 * @return   the action
	 */
	public EmailControlAction getAction()
	{
		return this.action;
	}

	/**
	 * 
	 * @return   the auth type
	 */
	public EmailAuthorization getAuthType()
	{
		return this.authType;
	}

	/**
	 * 
	 * @return   the resource id
	 */
	public ResourceId getResId()
	{
		return this.resId;
	}
	
	/**
	 * 
	 * @param _action   the action to set
	 */
	public void setAction(final EmailControlAction _action)
	{
		this.action = _action;
	}
	/**
	 * 
	 * @param _authType   the auth type to set
	 */
	public void setAuthType(final EmailAuthorization _authType)
	{
		this.authType = _authType;
	}
	
	
	/**
	 * 
	 * @param _resId   the resource id to set
	 */
	public void setResId(final ResourceId _resId)
	{
		this.resId = _resId;
	}
	

  public void setControlType(final ControlType _controlType)
  {
    this.controlType = _controlType;
  }

  
  public ControlType getControlType() 
  {
    return this.controlType;
  }
  
	
	/**
	 * Null fields are written as "null" rather than raising an exception.
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer(100);
		b.append("[");
		
		b.append("ResId: ");
		b.append(this.resId);
		b.append(", ");
		
		b.append("ActionType: ");
		b.append(this.action);
		b.append(", ");

		b.append("ControlType: ");
		b.append(this.controlType);
		b.append(", ");

		b.append("Auth-type: ");
		b.append(this.authType);
		
		b.append("]");
		
		return b.toString();
		
	}

	/**
	 * @return whether this event is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * @param _subject
	 * @param _body
	 */
	public void setSubjectAndBody(final String _subject, final String _body)
	{
		// Subject and body are always set together, defaulting to empty strings until then.
		this.body = _body;
		this.subject = _subject;
	}
	
	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}
	

	/**
	 * Link to the Auth-type used.
	 */
	private EmailAuthorization authType;

	/**
	 * link to the  action used
	 */
	private EmailControlAction action;
	
	private ControlType controlType;

	/**
	 * Link to the resource id used
	 */
	private ResourceId resId;
	
	/**
   * Determines whether this is enabled or not
   */
	private boolean enabled = false;

        /**
         * The subject for this controlevent
         */
	private String subject = "";

        /**
         * The body for this controlevent
         */
	private String body = "";
}
