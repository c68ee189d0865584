package com.welvibex.utcsclient.domain.listener;

/**
 * Listener for resource updates and resource values.
 */
public interface ResourceListener extends ResourceUpdateListener, ResourceValueListener {
	// this interface merely combines the two other apis
}
