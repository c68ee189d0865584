package com.welvibex.utcsclient.events.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;

/**
 * Receives dataline value events.
 */
public interface DatalineValueListener {

	/**
	 * Called with the value of a dataline resource.
	 * @param id The dataline ID of the resource
	 * @param value The value of the resource
	 */
	void onDatalineValue(ResourceId id, Value value);
}
