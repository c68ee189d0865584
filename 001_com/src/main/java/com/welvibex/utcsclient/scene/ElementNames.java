/*
 * Keeps a process-wide table from ResourceId to ElementName entries and turns a resource id into
 * display text. Entries are built through a shared instance's createEntry and filled by register.
 * They become visible to lookups only once putEntry stores them. Every table access goes through
 * static synchronized methods, so readers and writers share the class lock. When an id has no
 * entry, or its entry has no text, a localized placeholder built from the id in hex is returned
 * instead.
 */
package com.welvibex.utcsclient.scene;

import com.welvibex.format.ResourceId;
import com.welvibex.time.values.Value;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.util.HashMap;
import java.util.Map;

public class ElementNames {
	
	/**
	 * Single instance used so that register can call the overridable createEntry.
	 */
	private static ElementNames instance = new ElementNames();

	private static Map entries = new HashMap();
	
	protected ElementNames() {
		super();
	}
	
	protected ElementName createEntry() {
		return new ElementName(this);
	}
	
	/**
	 * Builds and fills an entry but does not add it to the table; callers store it with putEntry.
	 */
	public static ElementName register(String name, Value value, String text) {
		ElementName n = instance.createEntry();
		n.value = value;
		n.text = name;
		n.name = text;
		return n;
	}
	
	/**
	 * The id is passed as the one format argument, written as "_0x" plus lowercase hex, so value
	 * 255 becomes "_0xff".
	 */
	public static String unknownResourceText(ResourceId resourceId) {
		return ResourceManager.getInstance().formatText( 
					"text.sceneelement.unknownresourceid", new String[] {"_0x" + Integer.toHexString(resourceId.value)});
	}
	
	public static synchronized String getText(ResourceId resourceId) {
		ElementName n = (ElementName)entries.get(resourceId);
		if (n == null || n.text == null) {
			return unknownResourceText(resourceId);
		}
		return n.text;
	}
	
	/**
	 * Same lookup as getText, but the placeholder for an unknown id is wrapped in red font markup
	 * for HTML display; known text is returned as is.
	 */
	public static synchronized String getHtmlText(ResourceId resourceId) {
		ElementName n = (ElementName)entries.get(resourceId);
		if (n == null || n.text == null) {
			return "<font color=\"#ff0000\">" + unknownResourceText(resourceId) + "</font>";
		}
		return n.text;
	}
	
	public static synchronized ElementName getEntry(ResourceId resourceId) {
		return (ElementName)entries.get(resourceId);
	}
	
	/**
	 * Synchronized, like the readers.
	 */
	public static synchronized void putEntry(ResourceId resourceId, ElementName entry) {
		entries.put(resourceId, entry);
	}
	
	public static synchronized void clearEntries() {
		entries.clear();
	}
	
}
