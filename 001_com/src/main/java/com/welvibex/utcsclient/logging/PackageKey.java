/*
 * Wraps a package name as a hash-set key; equality compares the interned names by reference, so
 * two keys built from equal names match in the logging manager's package set.
 */
package com.welvibex.utcsclient.logging;

/**
 * Package key class.
 *
 */
class PackageKey {

	String name;
	int hash;

	PackageKey(String name) {
		// Interning makes the reference comparison in equals behave like a string comparison.
		this.name = name.intern();
		this.hash = name.hashCode();
	}
	
	@Override
	public final int hashCode() {
		return hash;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || PackageKey.class != o.getClass()) return false;
		return name == (((PackageKey)o).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
