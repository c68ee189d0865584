/*
 * Declares fields for a name, a value, a revision starting at 1, an attribute map and a class
 * logger.
 */
package com.welvibex.utcsclient.scenedesign.settings;

import com.welvibex.utcsclient.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class AttributeHolder
{
	private String name;
	private Object value;
	long revision = 1;
	private Map attributes = new HashMap();
	private static final Logger log = new Logger(AttributeHolder.class);
}
