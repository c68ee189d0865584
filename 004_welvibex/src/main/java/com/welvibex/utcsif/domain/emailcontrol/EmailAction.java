/*
 * Mutable, serializable holder that ties a resource to an action type and to the authorization
 * that may trigger it, plus an enabled flag and a subject and body. It is built either through the
 * three-argument constructor or empty and then filled by setters, and nothing is checked on the
 * way in.
 */
package com.welvibex.utcsif.domain.emailcontrol;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.io.Serializable;

public final class EmailAction implements Serializable
{
	private Authorization authorization;
	private ResourceId resource;
	private ActionType actionType;
	/**
	 * Starts disabled for both constructors; only setEnabled changes it.
	 */
	private boolean enabled = false;
	/**
	 * Subject and body default to empty strings, so their getters return "" rather than null until
	 * setSubjectAndBody is called.
	 */
	private String subject = "";
	private String body = "";

  public EmailAction(ResourceId resource, 
		  ActionType actionType,
		  Authorization authorization)
  {
	  this.resource = resource;
	  this.actionType = actionType;
	  this.authorization = authorization;
  }
  
  /**
   * Leaves resource, action type and authorization null until the setters fill them.
   */
  public EmailAction()
  {}

  /**
   * Enabled attribute 
   * 
   * @return the enabled
   */
  public boolean isEnabled() {
      return enabled;
  }

  /**
   * Set the enabled value
   * 
   * @param enabled the enabled to set
   */
  public void setEnabled(boolean enabled) {
      this.enabled = enabled;
  }
  
  public void setSubjectAndBody(String subject, String body) {
	  this.body = body;
	  this.subject = subject;
  }
  
  public String getSubject() {
	  return this.subject;
  }
  
  public String getBody() {
	  return this.body;
  }
  
  /**
   * getActionType
   *
   * @return ActionType
   */
  public ActionType getActionType()
  {
    return(actionType);
  }

  /**
   * getAuthorization
   *
   * @return Authorization
   */
  public Authorization getAuthorization()
  {
    return(authorization);
  }

  /**
   * getResource
   *
   * @return ResourceId
   */
  public ResourceId getResource()
  {
    return(resource);
  }

  /**
   * setActionType
   *
   * @param type ActionType
   */
  public void setActionType(ActionType type)
  {
    this.actionType = type;
  }

  /**
   * setAuthorization
   *
   * @param auth Authorization
   */
  public void setAuthorization(Authorization auth)
  {
    this.authorization = auth;
  }

  /**
   * setResource
   *
   * @param resource ResourceId
   */
  public void setResource(ResourceId resource)
  {
    this.resource = resource;
  }

  
  /**
   * Null fields print as "null"; the authorization part uses its own toString, so a sender-based
   * one shows its nested brackets and sender here.
   */
  public String toString() {
	  StringBuffer sb = new StringBuffer(100);
	  sb.append("[ResId: ");
	  sb.append(resource);
	  sb.append(", ActionType: ");
	  sb.append(actionType);
	  sb.append(", Auth-type: ");
	  sb.append(authorization);
	  sb.append("]");
	  return sb.toString();
  }


}
