/*
 * Holds one registered name entry: its value, display text and name, plus the ElementNames
 * registry that created it.
 */
package com.welvibex.utcsclient.scene;

import com.welvibex.time.values.Value;

public class ElementName {
	String name;
	Value value;
	String text;
	final ElementNames owner;
	
	ElementName(ElementNames owner) {
		this.owner = owner;
	}

	public Value getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public String getName() {
		return name;
	}
}
