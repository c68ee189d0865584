package com.welvibex.utcsclient.events.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;

/**
 * Receives dataline activation events.
 */
public interface DatalineActivationListener {

	/**
	 * Called when a dataline value changes.
	 * @param id The dataline ID of the resource
	 * @param value The value of the resource
	 * @param active Whether or not the value is asserted
	 */
	void onDatalineActivation(ResourceId id, Value value, boolean active);
}
