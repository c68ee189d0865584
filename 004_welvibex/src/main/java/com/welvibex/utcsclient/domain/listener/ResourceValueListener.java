/*
 * Callback for a resource's new value; SystemLogPanel's listeners skip the value when the boolean
 * flag is false.
 */
package com.welvibex.utcsclient.domain.listener;

import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

public interface ResourceValueListener {
	/**
	 * Process a new resource value.
	 */
	public void onResourceValue(ResourceId id, ResourceValue newValue, boolean processNotifications);
}
