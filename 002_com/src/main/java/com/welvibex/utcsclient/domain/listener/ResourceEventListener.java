package com.welvibex.utcsclient.domain.listener;

import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * Receives an event that occurred on a resource, with the value that goes with it.
 */
public interface ResourceEventListener
{
	/**
	 * notify listeners of change in value of Resource
	 */
	public void eventOccurred(ResourceId rid, ResourceValue value);
}
