/*
 * Wraps any object, including null, as a Value.
 */
package com.welvibex.time.values;

public final class ObjectValue implements Value {
	
	private Object value;
	
	public ObjectValue(Object value) {
		this.value = value;
	}


	public Object getValue() {
		return this.value;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ObjectValue) {
			// Two null wrappers are equal; otherwise the wrapped object's own equals decides.
			if (this.value != null) {
				return this.value.equals(((ObjectValue) obj).value);
			} else {
				return (((ObjectValue) obj).value == null);
			}
		} else {
			return false;
		}
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * The copy points at the same wrapped object, so changes to that object show through both
	 * wrappers.
	 */
	public Value copy() {
		return new ObjectValue(this.value);
	}
	
	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}
}
