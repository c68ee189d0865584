/*
 * Holds per-instance state (a version starting at 1, a scene name, a payload object and a raw
 * HashMap) plus one class-wide logger, and declares no methods.
 */
package com.welvibex.utcsclient.scenedesign.offline;

import com.welvibex.utcsclient.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class OfflineSceneCache {

	long version = 1;
	private String sceneName;
	private Object payload;
	private Map cache = new HashMap();
	private final static Logger logger = new Logger(OfflineSceneCache.class);
}
