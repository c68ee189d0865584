/*
 * Wraps a name so that two keys are equal, and hash alike, exactly when their names are equal.
 */
package com.welvibex.utcsclient.sceneproject;

import java.io.Serializable;

public class NameKey implements Serializable {

	public String name;

	public NameKey(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		NameKey nk = (NameKey) o;
		return this.name.equals(nk.name);
	}

	public int hashCode() {
		return name.hashCode();
	}


}
