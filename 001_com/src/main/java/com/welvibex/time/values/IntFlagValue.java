/*
 * Pairs an int with a boolean flag as an IntValue; isNull is always false and accept hands this
 * object to the visitor.
 */
package com.welvibex.time.values;

public class IntFlagValue implements IntValue {
	
	int value;
	boolean flag;
	
	public IntFlagValue(int value, boolean flag) {
		this.value = value;
		this.flag = flag;
	}

	public int getValue() {
		return value;
	}

	public boolean isFlag() {
		return flag;
	}

	public Value copy() {
		return new IntFlagValue(value, flag);
	}

	public boolean isNull() {
		return false;
	}

	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality needs the same class and both fields equal; an IntFlagHolder holding identical
		// data does not match.
		if (obj instanceof IntFlagValue) {
			IntFlagValue other = (IntFlagValue) obj;
			return (flag == other.flag) && (value == other.value);
		} else {
			return false;
		}
	}
}
