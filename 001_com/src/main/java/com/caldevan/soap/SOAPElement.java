/*
 * Base class that keeps an element's string attributes in a name-to-value table created on first
 * use. Subclasses fill the table through addAttribute or deserialize, and call serialize to write
 * the attributes before their own content.
 */
package com.caldevan.soap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml.Attribute;
import org.kxml.io.XMLWriter;

public abstract class SOAPElement {

	private Hashtable attributes;

	public SOAPElement() {

	}

	public void addAttribute(String name, String value) {
		// getAttributes returns null until the first add. Adding a name that is already present
		// replaces its earlier value.
		if (attributes == null)
			attributes = new Hashtable();
		attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		if (attributes == null)
			return;
		attributes.remove(name);
	}

	public String getAttribute(String name) {
		return attributes == null ? null : (String) attributes.get(name);
	}

	public Hashtable getAttributes() {
		return attributes;
	}

	public void serialize(XMLWriter xmlWriter) {
		if (attributes == null)
			return;
		// Hashtable key order is unspecified, so attributes may be written in a different order
		// than they were added.
		Enumeration enumeration = attributes.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			xmlWriter.attribute(key, getAttribute(key));
		}
	}

	public void deserialize(Vector attributes) {
		if (attributes == null)
			return;
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attribute = (Attribute) attributes.elementAt(i);
			addAttribute(attribute.getName(), attribute.getValue());
		}
	}
}
