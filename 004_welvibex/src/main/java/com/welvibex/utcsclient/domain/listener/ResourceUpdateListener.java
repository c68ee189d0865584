package com.welvibex.utcsclient.domain.listener;

import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

/**
 * Listener for resource updates.
 */
public interface ResourceUpdateListener {
	/**
	 * Process a resource update.
	 */
	public void onResourceUpdate(ResourceId id, ResourceValue value);
}
