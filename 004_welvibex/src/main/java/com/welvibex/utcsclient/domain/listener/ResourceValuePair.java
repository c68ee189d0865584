/*
 * Holds an old and a new resource value as one serializable object; both are set in the
 * constructor and only read afterwards.
 */
package com.welvibex.utcsclient.domain.listener;

import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.io.Serializable;

public class ResourceValuePair implements Serializable {
	private ResourceValue oldValue;
	private ResourceValue newValue;
	
	public ResourceValuePair( ResourceValue oldValue, ResourceValue newValue ) {
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public ResourceValue getOldValue() { return this.oldValue; }
	public ResourceValue getNewValue() { return this.newValue; }
}
