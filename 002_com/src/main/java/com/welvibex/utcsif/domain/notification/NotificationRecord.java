package com.welvibex.utcsif.domain.notification;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.io.Serializable;

/**
 * Holds information about notification type, event, message and triggering resource.
 * Simple storage class that acts as a struct...
 * 
 */
public final class NotificationRecord implements Serializable
{
	/**
	 * These ordinals repeat the ones in NotificationType.
	 */
	public static final int SMS_ORDINAL = 0;
	public static final int EMAIL_ORDINAL = 1;
	
	public WSNotificationMessage message;
	public NotificationType type;
	public NotificationEvent event;
	public ResourceId resource;
	
	private static final long serialVersionUID = 848337362356426L;

	/**
	 * The fields are public and not final; any holder of the record may reassign them after
	 * construction.
	 */
	public NotificationRecord(NotificationType type, WSNotificationMessage message, NotificationEvent event, ResourceId resource) 
	{
		this.type = type;
		this.message = message;
		this.event = event;
		this.resource = resource;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "RES: " + resource + " TYPE: " + type + " MSG: " + message + " EVENT: " + event;
	}
}
