/*
 * An int paired with a boolean flag, exposed as an IntValue; copy builds a fresh holder from both
 * fields.
 */
package com.welvibex.time.values;

public class IntFlagHolder implements IntValue {
	
	int value = 0;
	boolean flag;
	
	public IntFlagHolder(int value, boolean flag) {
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
		return new IntFlagHolder(value, flag);
	}

	public boolean isNull() {
		return false;
	}
	
	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only another IntFlagHolder can match, so an IntFlagValue with the same int and flag is
		// never equal.
		if (obj instanceof IntFlagHolder) {
			IntFlagHolder other = (IntFlagHolder) obj;
			return (flag == other.flag) && (value == other.value);
		} else {
			return false;
		}
	}
}
