/*
 * Bundles a received notification message, the resource it came from and the kind of change into
 * one serializable record whose three fields are public and set only by the constructor.
 */
package com.welvibex.utcsif.domain.project;

import com.welvibex.utcs.webservice.WSNotificationMessage;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.io.Serializable;

/**
 * ResourceEvent represents the received WSNotificationMessage, the originating ResourceId and
 * the associated NotificationEvent.
 */
public final class ResourceEvent implements Serializable {


  public WSNotificationMessage message;

  public NotificationEvent event;

  public ResourceId resource;

  private static final long serialVersionUID = 848337362356426L;

  public ResourceEvent(WSNotificationMessage message, NotificationEvent event, ResourceId resource) {
    this.message = message;
    this.event = event;
    this.resource = resource;
  }


  /**
   * Null fields print as "null"; with ResourceId 26 this reads "RES:  RID: 0x1A MSG: ...", the
   * double space coming from ResourceId.toString.
   */
  public String toString() {
    return "RES: "+resource + " MSG: " + message + " EVENT: " + event;
  }
}
