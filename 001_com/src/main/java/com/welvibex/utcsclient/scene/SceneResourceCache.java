/*
 * Hands out one SceneResource per ResourceId from a single shared map and creates the object on
 * the first request. The type argument is used only when an entry is created, and later requests
 * return the existing object unchanged. A null id that is not mapped gives null, and contains lets
 * callers check for an id without creating an entry.
 */
package com.welvibex.utcsclient.scene;

import com.welvibex.format.ResourceId;

import java.util.HashMap;
import java.util.Map;

public class SceneResourceCache {
	
	private final Map resourcesById = new HashMap(30);
	
	private static final SceneResourceCache instance = new SceneResourceCache();
	
	public static SceneResourceCache getInstance() {
		return instance;
	}
	
	private SceneResourceCache() {
		super();
	}
	
	public void clear() {
		resourcesById.clear();
	}

	public boolean contains(ResourceId resourceId) {
		return resourcesById.get(resourceId) != null;
	}
	
	public SceneResource getOrCreate(ResourceId resourceId, String type) {
		SceneResource result = (SceneResource) resourcesById.get(resourceId);
		if (result == null) {
			if (resourceId == null) return null;
			result = new SceneResource(resourceId.value, type);
			resourcesById.put(resourceId, result);
		}
		return result;
	}
	
}
