/*
 * Keeps one ResourceElement per ResourceId in a single shared instance. getOrCreate returns the
 * stored element or creates and stores a new one, so repeated calls with equal ids share an
 * element until clear empties the map.
 */
package com.welvibex.utcsclient.resource;

import com.welvibex.utcsif.domain.resource.ResourceId;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains a repository of ResourceElements keyed by ResourceId.
 */
public class ResourceRegistry {

	private final Map elements = new HashMap(30);
	private static final ResourceRegistry instance = new ResourceRegistry();

	public static ResourceRegistry getInstance() {
		return instance;
	}
	public void clear() {
		elements.clear();
	}
	public boolean contains(ResourceId id) {
		return elements.get(id) != null;
	}

	/**
	 * The type is used only when creating; an existing element keeps its own type, and a null id
	 * returns null.
	 */
	public ResourceElement getOrCreate(ResourceId _r, String type){
		ResourceElement ret = (ResourceElement)elements.get(_r);
		if( ret == null )
		{
			if( _r == null )
				return null;
			ret = new ResourceElement(_r.value, type);
			elements.put(_r, ret );
		}
		return ret;
	}
	private ResourceRegistry() {
	}

}
