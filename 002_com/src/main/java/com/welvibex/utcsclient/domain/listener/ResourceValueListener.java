package com.welvibex.utcsclient.domain.listener;

import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * Receives changes to a resource's value together with whether its driver is currently active.
 */
public interface ResourceValueListener
{
	/**
	 * notify listeners of change in value of Resource
	 */
	public void valueChanged(ResourceId rid, ResourceValue value, boolean isDriverActive);
}
